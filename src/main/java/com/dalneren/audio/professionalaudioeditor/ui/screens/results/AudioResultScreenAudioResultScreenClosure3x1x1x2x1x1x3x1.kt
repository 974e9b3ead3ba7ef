/*
 * Click handler that asks Utils.setAsRingtone to apply the audio's URI as the ringtone.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.Utils

class AudioResultScreenAudioResultScreenClosure3x1x1x2x1x1x3x1(
    private val context: Context,
    private val audio: Music,
    private val showDialogAskPermissionSetRingtoneState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The trailing lambda is the only path here that raises the permission-dialog flag, and
        // Utils decides whether it runs.
        Utils.setAsRingtone(context, audio.uri) {
            showDialogAskPermissionSetRingtoneState.value = true
        }
    }
}
