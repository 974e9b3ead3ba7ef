package com.dalneren.audio.professionalaudioeditor.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat

object PermissionUtil {

    /** Helper method to determine if the device has the provided permission  */
    fun hasPermission(context: Context, permission: String): Boolean {
        if (ActivityCompat.checkSelfPermission(context,permission) ==
            PackageManager.PERMISSION_GRANTED) {
            return true
        }
        return false
    }

    /**
     * Permissions needed to read and write files on this API level
     */
    val READ_WRITE_FILES_PERMISSIONS: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO).toTypedArray()
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        listOf(Manifest.permission.READ_EXTERNAL_STORAGE).toTypedArray()
    } else {
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).toTypedArray()
    }

    /**
     * Permission needed to read audio files on this API level
     */
    val READ_AUDIO_PERMISSION: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_AUDIO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    val READ_VIDEO_PERMISSION: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_VIDEO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * Helper method to determine if the device has the permission to read files
     */
    fun hasReadWritePermission(context: Context, permission: String) =
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ||
                hasPermission(context,permission)

    /**
     * True below API 33, or when the notification permission is not granted
     */
    fun checkNotificationPermission(context: Context) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || !hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)


    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * Helper method to determine if the device has the permission to write system settings
     */
    fun checkSystemWritePermission(context: Context): Boolean {
        val retVal: Boolean
        retVal = if (Build.VERSION.SDK_INT >= 23) {
            Settings.System.canWrite(context)
        } else true
        return retVal
    }

    val AUDIO_PERMISSIONS: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(Manifest.permission.READ_MEDIA_AUDIO)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    } else {
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
}
