/*
 * Counts permission request denials per permission in a private SharedPreferences file and treats
 * a permission as already asked once its count reaches 2. initializePreferences resets the three
 * Hawk counters on every call. It also wipes this file when the stored version differs from 17 or
 * more than seven days have passed since the last wipe, then records the new version and time.
 */
package com.dalneren.audio.professionalaudioeditor.persistence

import android.Manifest
import android.content.Context
import android.content.SharedPreferences

import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil

import timber.log.Timber

object RequestPermissionManager {

    private const val APP_VERSION_KEY = "app_version_key"
    private const val LAST_CLEARED_KEY = "last_cleared_key"
    private const val PERMISSION_PREF_KEY = "permission_preferences"

    // CONTAGEM PARA NAO EXIBICAO DA TELA DE PERMISSAO SOLICITADA PARA O SISTEMA
    const val DENIED_REQUEST_AUDIO_COUNT_KEY = "denied_request_audio_count_key"
    const val DENIED_REQUEST_VIDEO_COUNT_KEY = "denied_request_video_count_key"
    const val DENIED_REQUEST_RECORDER_COUNT_KEY = "denied_request_recorder_count_key"

    private fun getPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PERMISSION_PREF_KEY, Context.MODE_PRIVATE)

    /**
     * The count is pre-incremented, so a stored 1 becomes 2. There is no cap.
     */
    fun increaseDenial(context: Context, key: String) {
        val pref = getPreferences(context)
        val editor = pref.edit()
        var current = pref.getInt(key, 0)
        Timber.i("CONTAGEM ATUAL ($key) = $current")
        editor.putInt(key, ++current)
        editor.apply()
    }

    fun initializePreferences(context: Context) {
        clearPermissionCount("storage_permission")
        clearPermissionCount("contacts_permission_count")
        clearPermissionCount("recorder_permission_count")

        val sharedPreferences = getPreferences(context)
        val editor = sharedPreferences.edit()

        // The defaults of -1 and 0 make the first run always take the clearing branch.
        val currentVersionCode = sharedPreferences.getInt(APP_VERSION_KEY, -1)
        val lastClearedTime = sharedPreferences.getLong(LAST_CLEARED_KEY, 0)

        if (currentVersionCode != 17 || shouldClearCount(lastClearedTime)) {
            // clearCount's clear is applied before this editor's writes, so the version and
            // timestamp put below come after the wipe and are kept.
            clearCount(context)
            editor.putInt(APP_VERSION_KEY, 17)
            editor.putLong(LAST_CLEARED_KEY, System.currentTimeMillis())
        }

        editor.apply()
    }

    private fun shouldClearCount(lastClearedTime: Long): Boolean {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
        val sevenDays: Long = 7 * 24 * 60 * 60 * 1000
        return (System.currentTimeMillis() - lastClearedTime) > sevenDays
    }

    private fun clearCount(context: Context) {
        // This removes every key in the file, including the version and timestamp, which is why
        // initializePreferences writes them again afterwards.
        getPreferences(context).edit().clear().apply()
    }

    /**
     * Returns true if either the audio or the video read permission has reached the threshold.
     */
    fun alreadyAskedPermission(context: Context) =
        alreadyAskedPermission(context, PermissionUtil.READ_AUDIO_PERMISSION) ||
                alreadyAskedPermission(context, PermissionUtil.READ_VIDEO_PERMISSION)

    fun alreadyAskedPermission(context: Context, permission: String): Boolean {
        // Any other permission uses its own name as the key.
        val key = when (permission) {
            PermissionUtil.READ_AUDIO_PERMISSION -> DENIED_REQUEST_AUDIO_COUNT_KEY
            PermissionUtil.READ_VIDEO_PERMISSION -> DENIED_REQUEST_VIDEO_COUNT_KEY
            Manifest.permission.RECORD_AUDIO -> DENIED_REQUEST_RECORDER_COUNT_KEY
            else -> permission
        }
        val currentCount = getPreferences(context).getInt(key, 0)
        Timber.i("currentCount = $currentCount, permission = $permission")
        // One denial returns false and two return true.
        return currentCount >= 2
    }
}
