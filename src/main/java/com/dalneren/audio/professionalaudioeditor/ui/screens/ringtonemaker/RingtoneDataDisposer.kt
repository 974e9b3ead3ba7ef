/*
 * Stops playback when a Compose disposable effect ends, by walking every ringtone held in the
 * shared map and calling stop on each one that exists.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import android.media.Ringtone
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData

class RingtoneDataDisposer(private val ringtoneDataMap: SnapshotStateMap<Long, RingtoneData?>) :
    DisposableEffectResult {
    override fun dispose() {
        // Only the values are read, so the map keeps its entries; null data and data without a
        // ringtone are skipped.
        for (value in ringtoneDataMap.values) {
            if (value != null) {
                val ringtone: Ringtone? = value.ringtone
                if (ringtone != null) {
                    ringtone.stop()
                }
            }
        }
    }
}
