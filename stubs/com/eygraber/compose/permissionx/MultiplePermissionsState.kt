// Stand-in for compose-permissionx (not served by the registry): asks for runtime permissions through the activity result API.
package com.eygraber.compose.permissionx

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * State of [permissions]; [onResult] gets each request's answer (permission to granted) after the
 * state has been refreshed.
 */
@Composable
fun rememberMultiplePermissionsState(
    permissions: List<String>,
    onResult: (Map<String, Boolean>) -> Unit = {},
): MultiplePermissionsState {
    val context = LocalContext.current
    val state = remember(context, permissions) { MultiplePermissionsState(context, permissions) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        state.refresh()
        onResult(result)
    }
    DisposableEffect(state, launcher) {
        state.launcher = launcher
        onDispose { state.launcher = null }
    }
    return state
}

@Stable
class MultiplePermissionsState internal constructor(
    private val context: Context,
    private val permissions: List<String>,
) {
    internal var launcher: ActivityResultLauncher<Array<String>>? = null

    private var answeredRequests by mutableIntStateOf(0)

    /** Whether every permission is granted now, as the system says on each read. */
    val isAllPermissionsGranted: Boolean
        // Reading the counter makes a composition that shows this value read it again after each request.
        get() = answeredRequests >= 0 && permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** The same as the property, for the callers that call it as a function. */
    @JvmName("checkAllPermissionsGranted")
    fun isAllPermissionsGranted(): Boolean = isAllPermissionsGranted

    /** Shows the system dialog for the permissions; the answer goes to rememberMultiplePermissionsState's onResult. */
    fun launchMultiplePermissionRequest() {
        val launcher = checkNotNull(launcher) { "launchMultiplePermissionRequest called before the state was composed" }
        launcher.launch(permissions.toTypedArray())
    }

    internal fun refresh() {
        answeredRequests++
    }
}
