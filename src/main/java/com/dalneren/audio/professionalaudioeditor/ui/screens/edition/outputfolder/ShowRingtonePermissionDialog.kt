/*
 * Raises the shared flag that shows the ringtone permission dialog; the ringtone action passes it
 * to the utility as the callback to run.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState

internal class ShowRingtonePermissionDialog(
                private val showDialogAskPermissionSetRingtone: MutableState<Boolean>
            ) : () -> Unit {
                override fun invoke() {
                    showDialogAskPermissionSetRingtone.value = true
                }
            }
