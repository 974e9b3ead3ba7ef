/*
 * Keeps per-feature permission denial counters in Hawk and checks them against a limit of 3. One
 * storage counter is shared by every AppOptions value; Recorder and RingtoneMaker also each have
 * their own counter. Increments stop at 3, and hasReachedDenialLimit reports true once any counter
 * relevant to the option has reached 3.
 */
package com.dalneren.audio.professionalaudioeditor.persistence

import com.orhanobut.hawk.Hawk
import com.dalneren.audio.professionalaudioeditor.data.AppOptions

import timber.log.Timber

/**
 * Deleting the key makes later Hawk.get calls fall back to their default of 0.
 */
fun clearPermissionCount(key: String) {
    Hawk.delete(key)
}

fun increasePermissionCount(appOptions: AppOptions?) {
    // The new value is written only while it is below the limit, so stored counts stop at
    // limitCount. For example, 2 becomes 3, but 3 stays 3. The storagePermissionCount argument is
    // used only for logging.
    fun increaseCount(
        appOptions: AppOptions?,
        storagePermissionCount: Int?,
        limitCount: Int,
        key: String,
        valueToIncrement: Int
    ) {
        Timber.i("increaseDenialCount 2 = ${appOptions?.name}, $storagePermissionCount")
        if (valueToIncrement < limitCount) {
            Hawk.put(key, valueToIncrement + 1)
        }
    }

    // The storage count is read once, before any write, and this snapshot is what each branch
    // increments.
    val storagePermissionCount = Hawk.get("storage_permission", 0)
    Timber.i("increaseDenialCount 1 = ${appOptions?.name}, $storagePermissionCount")

    when (appOptions) {
        // Recorder increments both its own counter and the shared storage counter.
        AppOptions.Recorder -> {
            val recorderPermissionCount = Hawk.get("recorder_permission_count", 0)
            increaseCount(
                appOptions,
                storagePermissionCount,
                3,
                "recorder_permission_count",
                recorderPermissionCount
            )
            increaseCount(
                appOptions,
                storagePermissionCount,
                3,
                "storage_permission",
                storagePermissionCount
            )
        }
        // RingtoneMaker increments the contacts counter together with the shared storage counter.
        AppOptions.RingtoneMaker -> {
            val contactsPermissionCount = Hawk.get("contacts_permission_count", 0)
            increaseCount(
                appOptions,
                storagePermissionCount,
                3,
                "contacts_permission_count",
                contactsPermissionCount
            )
            increaseCount(
                appOptions,
                storagePermissionCount,
                3,
                "storage_permission",
                storagePermissionCount
            )
        }
        else -> {
            // Null and every other option increment only the storage counter.
            increaseCount(
                appOptions,
                storagePermissionCount,
                3,
                "storage_permission",
                storagePermissionCount
            )
        }
    }
}

/**
 * The threshold of 3 matches the cap in increasePermissionCount, so a counter that is capped also
 * counts as having reached the limit.
 */
fun hasReachedDenialLimit(appOptions: AppOptions?): Boolean {
    when (appOptions) {
        AppOptions.Recorder -> {
            val recorderCount = Hawk.get("recorder_permission_count", 0)
            val storageCount = Hawk.get("storage_permission", 0)
            Timber.d(
                "hasReachedDenialLimit::Recorder = $recorderCount >= 3 || $storageCount >= 3"
            )
            return recorderCount >= 3 ||
                    storageCount >= 3
        }
        AppOptions.RingtoneMaker -> {
            val contactsPermissionCount = Hawk.get("contacts_permission_count", 0)
            val storagePermissionCount = Hawk.get("storage_permission", 0)
            Timber.d(
                "hasReachedDenialLimit::RingtoneMaker = $contactsPermissionCount >= 3 || $storagePermissionCount >= 3"
            )
            return contactsPermissionCount >= 3 ||
                    storagePermissionCount >= 3
        }
        else -> {
            val storagePermissionCount = Hawk.get("storage_permission", 0)
            Timber.d(
                "hasReachedDenialLimit::else = $storagePermissionCount >= 3"
            )
            return storagePermissionCount >= 3
        }
    }
}
