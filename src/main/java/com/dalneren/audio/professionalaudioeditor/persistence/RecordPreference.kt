/*
 * Stores the absolute path of a temporary recording file in a private SharedPreferences file, and
 * also uses that path as the key for the recording's metadata, saved as Gson JSON. Because of
 * this, the path must be saved before the data: with no path, saveRecordingData removes instead of
 * storing, and getRecordingData falls back to a default RecordingData. saveRecordingData writes on
 * an IO coroutine, so a read straight after it may not see the new value yet.
 */
package com.dalneren.audio.professionalaudioeditor.persistence

import android.content.Context

import com.google.gson.Gson
import com.dalneren.audio.professionalaudioeditor.audiorecorder.RecordingData

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RecordPreference {
    private const val TEMP_RECORDING_FILE_PREF_KEY = "temp_recording_file_pref"
    private const val TEMP_RECORDING_FILE_KEY = "temp_recording_file"

    fun saveTempRecordingFile(context: Context, recordingFile: File?) {
        val editor = context.getSharedPreferences(TEMP_RECORDING_FILE_PREF_KEY, Context.MODE_PRIVATE).edit()
        // Passing a null file stores null, which SharedPreferences treats as removing the key, so
        // hasTempRecordingFile then returns false.
        editor.putString(TEMP_RECORDING_FILE_KEY, recordingFile?.absolutePath)
        editor.apply()
    }

    fun getTempRecordingFile(context: Context): String? {
        return context.getSharedPreferences(TEMP_RECORDING_FILE_PREF_KEY, Context.MODE_PRIVATE)
            .getString(TEMP_RECORDING_FILE_KEY, null)
    }

    fun hasTempRecordingFile(context: Context): Boolean =
        getTempRecordingFile(context) != null

    fun clear(context: Context) {
        // The path is read first because it is the key under which the recording data is stored.
        val currentKey = getTempRecordingFile(context)
        saveRecordingData(context, null)
        context.getSharedPreferences(TEMP_RECORDING_FILE_PREF_KEY, Context.MODE_PRIVATE)
            .edit()
            .remove(currentKey)
            .remove(TEMP_RECORDING_FILE_KEY)
            .apply()
    }

    fun saveRecordingData(context: Context, recordingData: RecordingData?) {
        CoroutineScope(Dispatchers.IO).launch {
            // The key is read inside the coroutine, so it reflects the path at the time the
            // coroutine runs, not at the time of the call.
            val currentKey = getTempRecordingFile(context)
            val editor = context.getSharedPreferences(TEMP_RECORDING_FILE_PREF_KEY, Context.MODE_PRIVATE).edit()
            if (currentKey != null && recordingData != null) {
                val json = Gson().toJson(recordingData)
                editor.putString(currentKey, json)
            } else {
                // When there is no path or the data is null, the stored entry is removed instead
                // of written.
                editor.remove(currentKey)
            }
            editor.apply()
        }
    }

    /**
     * Returns a default RecordingData when no JSON is stored under the current path.
     */
    fun getRecordingData(context: Context): RecordingData {
        val currentKey = getTempRecordingFile(context)
        val json = context.getSharedPreferences(TEMP_RECORDING_FILE_PREF_KEY, Context.MODE_PRIVATE).getString(currentKey, null)
            ?: return RecordingData()
        return Gson().fromJson(json, RecordingData::class.java)
    }
}
