/*
 * Recorder permission result handler that ignores the map and returns Unit.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

internal object HomeScreenRememberRecorderPermissionStateClosure : (Map<String, Boolean>) -> Unit {
    override fun invoke(it: Map<String, Boolean>) = Unit
}
