/*
 * Shows the result screen for one processed audio: a playback box, the audio name with a rename
 * button, the file path, and a row of four share buttons. It keeps no state of its own, because
 * every MutableState, the player and the launcher come from the caller. It reads only
 * dataExtractedFromAudio and writes only showRenameDialog. The remaining states and the launcher
 * are passed unchanged into the click handlers built for the share buttons, which open dialogs or
 * launch intents.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioPlayBox
import com.dalneren.audio.professionalaudioeditor.ui.components.ShareButton
import com.dalneren.audio.professionalaudioeditor.ui.theme.Others
import com.dalneren.audio.professionalaudioeditor.ui.theme.Ringtone
import com.dalneren.audio.professionalaudioeditor.ui.theme.Telegram
import com.dalneren.audio.professionalaudioeditor.ui.theme.WhatsApp

/**
 * Reading dataExtractedFromAudio.value during composition makes this content recompose whenever
 * the caller replaces that value, so the playback box always gets the latest extraction.
 */
@Composable
internal fun AudioResultDetailsContent(
    audio: Music,
    exoPlayer: ExoPlayer,
    dataExtractedFromAudio: MutableState<AudioDataExtraction>,
    showRenameDialog: MutableState<Boolean>,
    context: Context,
    showDialogAskPermissionSetRingtone: MutableState<Boolean>,
    launcherIntent: ManagedActivityResultLauncher<Intent, ActivityResult>,
    showDialogAppNotInstalled: MutableState<Boolean>
) {
    // The column aligns children to the start, and the share label and divider below opt out with
    // align(End). The 16 dp padding applies on every side before any child is placed.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The player and extraction data are only forwarded here. Playback control and the drawing
        // of the extracted data belong to AudioPlayBox.
        AudioPlayBox(
            modifier = Modifier.fillMaxWidth(),
            audio = audio,
            exoPlayer = exoPlayer,
            extractedAudioData = dataExtractedFromAudio.value,
            shape = RoundedCornerShape(10.dp),
        )
        // With SpaceBetween and the name taking all free width, the rename icon stays pinned to
        // the right edge however long the name is.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name whatever width the fixed 28 dp icon leaves, minus 12 dp of
            // end padding. A name longer than that scrolls as a marquee at 10 dp per second, with
            // a gap of one eighth of the container between repeats. A null name falls back to the
            // unknown string.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp)
                    .basicMarquee(
                        spacing = MarqueeSpacing.fractionOfContainer(1f / 8f),
                        velocity = 10.dp
                    ),
                text = audio.name ?: stringResource(R.string.unknown),
                fontSize = TextUnit(18f, TextUnitType.Sp),
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Clicking only sets showRenameDialog to true. Showing the dialog and resetting the
            // flag are left to whoever owns that state.
            IconButton(
                modifier = Modifier.size(28.dp),
                onClick = {
                    showRenameDialog.value = true
                },
                content = {
                    Icon(
                        painter = painterResource(R.drawable.round_drive_file_rename_outline_24),
                        contentDescription = stringResource(R.string.rename_file),
                        tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
                    )
                }
            )
        }
        // Alignment.Top, combined with the equal 16 sp line height on both texts, keeps the label
        // level with the first line of a path that wraps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label is bold at 14 sp, while the path next to it is regular at 12 sp.
            Text(
                text = stringResource(R.string.path_label),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                fontSize = TextUnit(14f, TextUnitType.Sp),
                fontWeight = FontWeight.SemiBold,
                lineHeight = TextUnit(16f, TextUnitType.Sp),
            )
            // There is no maxLines here, so a long absolute path wraps onto as many lines as
            // needed. If the audio has no file, the unknown string is shown instead.
            Text(
                text = audio.file?.absolutePath ?: stringResource(R.string.unknown),
                modifier = Modifier.padding(start = 4.dp),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                fontSize = TextUnit(12f, TextUnitType.Sp),
                lineHeight = TextUnit(16f, TextUnitType.Sp),
            )
        }
        // The label sits at the right end of the column, above the short divider that underlines
        // it.
        Text(
            modifier = Modifier.align(Alignment.End),
            text = stringResource(R.string.share_with),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
            fontSize = TextUnit(14f, TextUnitType.Sp)
        )
        // The 50 dp width keeps this divider as a short right-aligned accent rather than a
        // full-width rule.
        HorizontalDivider(
            modifier =  Modifier
                .align(Alignment.End)
                .width(50.dp),
            thickness = 2.dp,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f)
        )
        // SpaceBetween spreads the four buttons across the full width. The last button's end
        // padding keeps it 12 dp from the edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each onClick is built by calling a function during composition, so a recomposition
            // creates fresh handlers that capture the current context and audio. This one receives
            // the ringtone permission dialog state but not the launcher.
            ShareButton(
                text = stringResource(R.string.set_as_ringtone),
                contentDescription = stringResource(R.string.set_as_ringtone),
                iconPainter = painterResource(R.drawable.round_notifications_active_24),
                color = Ringtone,
                onClick = AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x3x1(context, audio, showDialogAskPermissionSetRingtone)
            )
            // This handler and the next receive both the launcher and the app-not-installed dialog
            // state.
            ShareButton(
                text = stringResource(R.string.whatsapp),
                contentDescription = stringResource(R.string.share_with_whatsapp),
                iconPainter = painterResource(R.drawable.ic_round_whatsapp_24),
                color = WhatsApp,
                onClick = AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x3x2(context, audio, launcherIntent, showDialogAppNotInstalled)
            )
            // The arguments are the same as for the previous button, with only the label, icon and
            // color different.
            ShareButton(
                text = stringResource(R.string.telegram),
                contentDescription = stringResource(R.string.share_with_telegram),
                iconPainter = painterResource(R.drawable.ic_telegram),
                color = Telegram,
                onClick = AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x3x3(context, audio, launcherIntent, showDialogAppNotInstalled)
            )
            // This handler receives only the launcher, without any dialog state, unlike the three
            // buttons before it.
            ShareButton(
                modifier = Modifier.padding(end = 12.dp),
                text = stringResource(R.string.others),
                contentDescription = stringResource(R.string.share_with_others),
                iconPainter = painterResource(R.drawable.round_share_24),
                color = Others,
                onClick = AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x3x4(context, audio, launcherIntent)
            )
        }
    }
}
