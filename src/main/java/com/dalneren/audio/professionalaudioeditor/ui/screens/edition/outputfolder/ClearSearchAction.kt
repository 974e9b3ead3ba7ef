/*
 * Closes the search bar and empties its query by writing two shared Compose states; the search top
 * bar uses an instance as its close callback.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(
                                private val isOpenSearchBar: MutableState<Boolean>,
                                private val searchQuery: MutableState<String>
                            ) : () -> Unit {
                                override fun invoke() {
                                    isOpenSearchBar.value = false
                                    searchQuery.value = ""
                                }
                            }
