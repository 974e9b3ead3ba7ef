package com.dalneren.audio.professionalaudioeditor.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import com.orhanobut.hawk.Hawk
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneType
import java.io.File
import java.io.FileOutputStream

object RingtoneManagerHelper {

    private var defaultRingtone: RingtoneData? = null
    private var cachedRingtoneUri: Uri? = null // To cache the last URI and data
    private var cachedRingtoneData: RingtoneData? = null

    fun updateRingtoneNameAll(name: String?) {
    Hawk.put("all_ringtone", name)
    }

    fun getRingtoneNameAll(): String? {
    return Hawk.get("all_ringtone", null)
    }

    fun deleteRingtoneNameAll() {
    Hawk.delete("all_ringtone")
    }

    fun getDefaultRingtoneData(context: Context): RingtoneData {
        // Return existing default if already set
        defaultRingtone?.let { return it }

        // Get default ringtone URI from saved preference
        val defaultRingtoneUri = getDefaultRingtoneUri()

        // If URI exists, return data from the saved URI
        defaultRingtoneUri?.let {
            val ringtone = RingtoneManager.getRingtone(context, defaultRingtoneUri)
            val defaultRingtoneName = ringtone?.getTitle(context) ?: context.getString(R.string.unknown)
            if (getRingtoneNameAll() == null) {
                updateRingtoneNameAll(defaultRingtoneName)
            }

            defaultRingtone = RingtoneData(defaultRingtoneName, defaultRingtoneUri, RingtoneType.DEFAULT, ringtone!!)  // Save the default ringtone
            return defaultRingtone!!
        }

        // If URI doesn't exist, get the system default ringtone URI
        val defaultSystemRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        val ringtone = RingtoneManager.getRingtone(context, defaultSystemRingtoneUri)

        // Assign name based on ringtone (fetch name from the actual ringtone or use a default if null)
        val defaultRingtoneName = cleanDefaultRingtoneName(ringtone.getTitle(context) ?: context.getString(R.string.unknown))

        // Save the default ringtone for future checks
        saveDefaultRingtone(context, defaultSystemRingtoneUri, defaultRingtoneName)  // Save the default for future checks
        if (getRingtoneNameAll() == null) {
            updateRingtoneNameAll(defaultRingtoneName)
        }
        // Now create and return the RingtoneData
        defaultRingtone = RingtoneData(defaultRingtoneName, defaultSystemRingtoneUri, RingtoneType.DEFAULT,  ringtone!!)
        return defaultRingtone!!
    }

    fun getRingtoneData(context: Context, ringtoneUri: Uri?): RingtoneData? {
        if (ringtoneUri == null) {return null}

        // Check if the current URI is the same as the cached one
        if (ringtoneUri == cachedRingtoneUri) {
            return cachedRingtoneData // Return the cached data if URI matches
        }

        // If URI is different, fetch new ringtone data and cache it
        val ringtone = RingtoneManager.getRingtone(context, ringtoneUri) ?: return null
        val ringtoneName = ringtone.getTitle(context) ?: context.getString(R.string.unknown)

        // Create RingtoneData and cache it
        val newRingtoneData = RingtoneData(ringtoneName, ringtoneUri, RingtoneType.CUSTOM, ringtone)

        // Update the cache with the new data
        cachedRingtoneUri = ringtoneUri
        cachedRingtoneData = newRingtoneData

        return newRingtoneData
    }

    private fun cleanDefaultRingtoneName(ringtoneName: String): String {
        return if (ringtoneName.startsWith("Default (") && ringtoneName.endsWith(")")) {
            ringtoneName.removePrefix("Default (").removeSuffix(")")
        } else {
            ringtoneName
        }
    }

    // Save the default ringtone by copying it to the app's internal storage
    private fun saveDefaultRingtone(context: Context, defaultRingtoneUri: Uri, defaultName: String): Boolean {
        return try {
            val defaultRingtoneFile = File(context.filesDir, defaultName)

            // Check if the file already exists
            if (defaultRingtoneFile.exists()) {
                false // Return false if the file already exists
            } else {
                val contentResolver: ContentResolver = context.contentResolver
                val inputStream = contentResolver.openInputStream(defaultRingtoneUri)

                if (inputStream != null) {
                    inputStream.use { input ->
                        FileOutputStream(defaultRingtoneFile).use { outputStream -> input.copyTo(outputStream) }
                    }
                    Hawk.put("ringtone_path", defaultRingtoneFile.absolutePath) // Save path to preferences
                    true // Return true if the file is successfully saved
                } else {
                    false // Return false if inputStream is null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false // Return false in case of an exception
        }
    }

    // Retrieve the saved default ringtone URI
    private fun getDefaultRingtoneUri(): Uri? {
        val ringtonePath = Hawk.get<String?>("ringtone_path", null)
        return ringtonePath?.let { Uri.fromFile(File(it)) }
    }

    // Get all available ringtones on the device
    fun getAllRingtones(context: Context): List<Triple<Long, Uri, String>> {
        val ringtones = mutableListOf<Triple<Long, Uri, String>>()
        val ringtoneManager = RingtoneManager(context).apply { setType(RingtoneManager.TYPE_RINGTONE) }
        val cursor: Cursor? = ringtoneManager.cursor

        cursor?.let {
            if (it.moveToFirst()) {
                do {
                    val uri = ringtoneManager.getRingtoneUri(it.position)
                    val id = it.getLong(0)
                    val name = it.getString(1)
                    ringtones.add(Triple(id, uri, name))
                } while (it.moveToNext())
            }
            it.close()
        }

        return ringtones
    }
}
