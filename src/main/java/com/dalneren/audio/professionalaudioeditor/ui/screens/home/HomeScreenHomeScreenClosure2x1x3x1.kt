/*
 * Gives the home screen a click action for the RingtoneMaker option that checks two permission
 * sets in a fixed order. Storage comes first, then contracts. While a set is not fully granted,
 * the action calls navigateWithPermission with that set as permissionState. Once both are granted,
 * it calls onNavigateOptions directly. The instance keeps its callbacks and Compose state and
 * passes the same objects on every call.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.eygraber.compose.permissionx.MultiplePermissionsState
import com.dalneren.audio.professionalaudioeditor.data.AppOptions

/**
 * Unlike its siblings, this action reads isAllPermissionsGranted itself before deciding whether
 * navigateWithPermission is called at all.
 */
internal class HomeScreenHomeScreenClosure2x1x3x1(
    private val storagePermissionState: MultiplePermissionsState,
    private val contractsPermissionState: MultiplePermissionsState,
    private val onNavigateOptions: (appOptions: AppOptions) -> Unit,
    private val onNavigateOpenOutputFolder: () -> Unit,
    private val launcherGetVideos: ManagedActivityResultLauncher<String, Uri?>,
    private val navigateOptionMap: SnapshotStateMap<String, AppOptions>,
    private val isShowConfigPermissionDialog: MutableState<Boolean>,
): () -> Unit {
    /**
     * For example, with storage granted and contracts denied, the second branch runs. With both
     * denied, only the first branch runs on this click.
     */
    override fun invoke() {
        // Each missing permission set is requested in turn before navigating
        if (!storagePermissionState.isAllPermissionsGranted) {
            // This branch runs whenever the storage set is not fully granted, whatever the state
            // of the contracts set. The contracts set then goes in only as
            // permissionContactPermissionState.
            navigateWithPermission(
                onNavigateOpenOutputFolder = onNavigateOpenOutputFolder,
                launcherGetImage = launcherGetVideos,
                permissionContactPermissionState = contractsPermissionState,
                navigateOptionMap = navigateOptionMap,
                onNavigateOptions = onNavigateOptions,
                isShowConfigPermissionDialog = isShowConfigPermissionDialog,
                permissionState = storagePermissionState,
                options = AppOptions.RingtoneMaker,
            )
        } else if (!contractsPermissionState.isAllPermissionsGranted) {
            // This branch runs only when storage is fully granted but contracts is not. The
            // contracts state then fills both permissionState and
            // permissionContactPermissionState.
            navigateWithPermission(
                onNavigateOpenOutputFolder = onNavigateOpenOutputFolder,
                launcherGetImage = launcherGetVideos,
                permissionContactPermissionState = contractsPermissionState,
                navigateOptionMap = navigateOptionMap,
                onNavigateOptions = onNavigateOptions,
                isShowConfigPermissionDialog = isShowConfigPermissionDialog,
                permissionState = contractsPermissionState,
                options = AppOptions.RingtoneMaker,
            )
        } else {
            // This branch runs only when both sets report every permission granted.
            // navigateWithPermission is skipped, so navigateOptionMap, the launcher and the dialog
            // flag are not passed anywhere on this path.
            onNavigateOptions(AppOptions.RingtoneMaker)
        }
    }
}
