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
import com.dalneren.audio.professionalaudioeditor.ui.theme.strongPurple
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

class RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1(
    private val defaultName: String,
    private val context: Context,
    private val onNavigateSelectAudio: (Int) -> Unit,
    private val viewModel: RingtoneMakerViewModel,
    private val settingPermissionRingtone: MutableIntState,
    private val allRingtoneName: State<String?>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            ItemButton(
                onClick = RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1x1x1(context, onNavigateSelectAudio, viewModel, settingPermissionRingtone),
                modifier = Modifier.weight(0.7f),
                containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                contentColor = MaterialTheme.colorScheme.primary,
                title = stringResource(R.string.set_ringtone_for_all),
                subtitle = allRingtoneName.value ?: defaultName
            )
            ItemButton(
                onClick = RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1x1x2(context, viewModel, settingPermissionRingtone),
                modifier = Modifier.weight(0.3f),
                containerColor = strongPurple.copy(alpha = 0.1f),
                contentColor = strongPurple,
                title = stringResource(R.string.reset_all),
                subtitle = defaultName
            )
        }
    }
}
