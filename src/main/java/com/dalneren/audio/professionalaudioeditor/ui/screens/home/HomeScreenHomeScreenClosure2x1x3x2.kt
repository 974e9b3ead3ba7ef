/*
 * Gives the home screen a no-argument click action that sends the Equalizer option through
 * navigateWithPermission. It uses only the contracts permission set and holds no storage state.
 * The instance keeps its callbacks and Compose state and passes the same objects on every call.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.eygraber.compose.permissionx.MultiplePermissionsState
import com.dalneren.audio.professionalaudioeditor.data.AppOptions

/**
 * Implementing () -> Unit lets an instance stand wherever a plain click lambda is expected. It
 * takes six constructor values, one fewer than its siblings, because no storage state is needed.
 */
internal class HomeScreenHomeScreenClosure2x1x3x2(
    private val contractsPermissionState: MultiplePermissionsState,
    private val onNavigateOpenOutputFolder: () -> Unit,
    private val launcherGetVideos: ManagedActivityResultLauncher<String, Uri?>,
    private val navigateOptionMap: SnapshotStateMap<String, AppOptions>,
    private val onNavigateOptions: (appOptions: AppOptions) -> Unit,
    private val isShowConfigPermissionDialog: MutableState<Boolean>,
): () -> Unit {
    /**
     * contractsPermissionState fills both permissionState and permissionContactPermissionState
     * here. launcherGetVideos goes in under the parameter name launcherGetImage.
     */
    override fun invoke() {
        navigateWithPermission(
            onNavigateOpenOutputFolder = onNavigateOpenOutputFolder,
            launcherGetImage = launcherGetVideos,
            permissionContactPermissionState = contractsPermissionState,
            navigateOptionMap = navigateOptionMap,
            onNavigateOptions = onNavigateOptions,
            isShowConfigPermissionDialog = isShowConfigPermissionDialog,
            permissionState = contractsPermissionState,
            options = AppOptions.Equalizer,
        )
    }
}
