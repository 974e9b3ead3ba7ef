/*
 * Asks the utility code to set a song's content URI as the ringtone. It also passes a callback
 * that, if invoked, sets the shared flag that shows the ringtone permission dialog.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.Utils

internal class SetRingtoneAction(
                                private val context: Context,
                                private val showDialogAskPermissionSetRingtone: MutableState<Boolean>
                            ) : (Music) -> Unit {
                                override fun invoke(it: Music) {
                                    // A new dialog callback is built on each call, but every one
                                    // writes to the same shared flag object.
                                    Utils.setAsRingtone(
                                        context,
                                        it.uri,
                                        ShowRingtonePermissionDialog(showDialogAskPermissionSetRingtone)
                                    )
                                }
                            }
