/*
 * Lays out a row of two buttons for the ringtone maker list: a wider button labelled to set a
 * ringtone for all, and a narrower reset-all button. Each button's click handler is a separate
 * closure object built from the shared context, view model and permission counter state, and the
 * second one gets no navigation callback. The subtexts show the current all-ringtone name or the
 * default name.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ui.theme.StrongPurple
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

/**
 * The subtext of the first button falls back to defaultName while allRingtoneName holds null, so
 * it is never empty.
 */
@Composable
fun RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1(
    itemScope: LazyItemScope,
    defaultName: String,
    context: Context,
    onNavigateSelectAudio: (Int) -> Unit,
    viewModel: RingtoneMakerViewModel,
    settingPermissionRingtone: MutableIntState,
    allRingtoneName: State<String?>
) {
        // Horizontal padding is 8 dp on each side, so on a 360 dp wide screen the buttons share
        // 344 dp minus the 8 dp gap, or 336 dp.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A weight of 0.7 against 0.3 gives this button 70 % of the free width, for example
            // 235.2 dp of 336 dp, leaving 100.8 dp for the reset button.
            ItemButton(
                onClick = RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1x1x1(context, onNavigateSelectAudio, viewModel, settingPermissionRingtone),
                modifier = Modifier.weight(0.7f),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                contentColor = MaterialTheme.colorScheme.primary,
                text = stringResource(R.string.set_ringtone_for_all),
                subtext = allRingtoneName.value ?: defaultName
            )
            // The reset button always shows defaultName, the same value the first button falls
            // back to.
            ItemButton(
                onClick = RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1x1x2(context, viewModel, settingPermissionRingtone),
                modifier = Modifier.weight(0.3f),
                color = StrongPurple.copy(alpha = 0.1f),
                contentColor = StrongPurple,
                text = stringResource(R.string.reset_all),
                subtext = defaultName
            )
        }
}
