/*
 * Lays out one card of a reorderable audio list: a drag handle bound to the list's reorder state,
 * a 4 dp colour bar chosen by the card's index, three lines of the audio's data, and a playing
 * mark. The index is the link between the card, the colour list and the selected media item State.
 * Both of those must follow the list's current order, or a card shows another audio's colour or
 * playing mark.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioPlayingIndicator
import com.dalneren.audio.professionalaudioeditor.ui.components.TextAudioData
import com.dalneren.audio.professionalaudioeditor.util.Utils.toStringTime
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder

// Content of a joiner card: drag handle, the audio's colour, name, format, duration and the playing mark
@Composable
internal fun CombineScreenCombineClosure2x1x1x2x1x3(
    state: ReorderableLazyListState,
    audio: Music,
    colors: List<Color>,
    index: Int,
    selectedMediaItemIndex: State<Int>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // detectReorder on the handle makes a drag that starts on this icon move the card within
        // the list tied to state. The primary-colour tint keeps the icon consistent with the
        // theme.
        Image(
            painter = painterResource(id = R.drawable.ic_drag_vertical),
            contentDescription = stringResource(R.string.drag_handle),
            modifier = Modifier
                .padding(end = 12.dp)
                .detectReorder(state),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
        // getOrElse falls back to the primary colour when the list holds fewer colours than there
        // are cards. For example, with three colours, index 3 gets primary instead of failing with
        // an index error. The empty Column only serves as a 4 by 36 dp coloured block.
        Column(
            modifier = Modifier
                .padding(end = 12.dp)
                .width(4.dp)
                .height(36.dp)
                .background(colors.getOrElse(index) { MaterialTheme.colorScheme.primary })
        ) {}
        // weight(1f) gives the text column all the width left after the handle, the bar and the
        // indicator, which keeps the indicator at the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // Name, format and duration are each drawn in 10 sp, one line per field.
            TextAudioData(text = audio.name, fontSize = 10.sp)
            TextAudioData(text = audio.mimeType.audioFormat, fontSize = 10.sp)
            TextAudioData(text = audio.duration.toStringTime, fontSize = 10.sp)
        }
        // Reading selectedMediaItemIndex.value here makes the card recompose when the selection
        // changes. The mark is visible only on the card whose index matches.
        AudioPlayingIndicator(
            visibility = selectedMediaItemIndex.value == index,
            text = stringResource(R.string.playing),
            fontSize = 12.sp
        )
    }
}
