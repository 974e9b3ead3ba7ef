/*
 * Shares a song's file through an activity-result launcher. The utility builds an Intent from the
 * file's absolute path, and the launcher starts it, so the outcome goes to whatever callback
 * registered the launcher.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.Utils

internal class ShareSongAction(
                                    private val context: Context,
                                    private val shareLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
                                ) : (Music) -> Unit {
                                    override fun invoke(it: Music) {
                                        val shareIntent =
                                            Utils.shareFile(context, absolutePath = it.file?.absolutePath)
                                        shareLauncher.launch(shareIntent)
                                    }
                                }
