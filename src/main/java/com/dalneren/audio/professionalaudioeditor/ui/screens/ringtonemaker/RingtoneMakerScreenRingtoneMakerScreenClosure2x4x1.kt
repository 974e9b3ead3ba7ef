/*
 * Provides the body of a DisposableEffect. Its setup only captures the map, and the disposer it
 * returns stops the ringtones in that same map when the effect is disposed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData

internal class RingtoneMakerScreenRingtoneMakerScreenClosure2x4x1(private val ringtoneDataMap: SnapshotStateMap<Long, RingtoneData?>) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * A new disposer is built each time the effect starts, so it always sees the map instance this
     * closure holds.
     */
    override fun invoke(DisposableEffect: DisposableEffectScope): DisposableEffectResult {
        return RingtoneDataDisposer(ringtoneDataMap)
    }
}
