/*
 * Storage permission result handler that discards the granted-permissions map without acting.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

internal object HomeScreenRememberStoragePermissionStateClosure : (Map<String, Boolean>) -> Unit {
    override fun invoke(it: Map<String, Boolean>) {}
}
