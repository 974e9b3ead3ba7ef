/*
 * Contact permission result handler that ignores the granted-permissions map entirely.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

internal object HomeScreenRememberContactPermissionStateClosure : (Map<String, Boolean>) -> Unit {
    override fun invoke(it: Map<String, Boolean>) {}
}
