/*
 * Click handler that, if system write permission is granted, calls updateRingtoneContact(null, 2)
 * right away. Otherwise it stores 2 in settingPermissionRingtone and asks for the permission
 * dialog.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel
import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil

internal class RingtoneMakerScreenRingtoneMakerScreenClosure2x3x1x1x1x2(
    private val context: Context,
    private val viewModel: RingtoneMakerViewModel,
    private val settingPermissionRingtone: MutableIntState
) : () -> Unit {
    override operator fun invoke() {
        if (PermissionUtil.checkSystemWritePermission(context)) {
            viewModel.updateRingtoneContact(null, 2)
        } else {
            // Writes 2, while the audio-selection handler writes 1 to the same state, so the
            // pending action can be told apart.
            settingPermissionRingtone.intValue = 2
            viewModel.showDialogAskPermissionSetRingtone(true)
        }
    }
}
