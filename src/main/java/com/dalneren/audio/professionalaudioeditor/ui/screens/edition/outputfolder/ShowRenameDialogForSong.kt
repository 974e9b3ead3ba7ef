/*
 * Opens the rename dialog for a chosen song by raising the shared dialog flag and storing the song
 * in the shared current-option state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.Music

internal class ShowRenameDialogForSong(
                                private val showRenameDialog: MutableState<Boolean>,
                                private val currentOptionAudio: MutableState<Music?>
                            ) : (Music) -> Unit {
                override fun invoke(it: Music) {
                    showRenameDialog.value = true
                    currentOptionAudio.value = it
                }
            }
