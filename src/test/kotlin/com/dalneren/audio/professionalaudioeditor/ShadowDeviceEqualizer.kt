package com.dalneren.audio.professionalaudioeditor

import android.media.audiofx.Equalizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEqualizer

/**
 * The host's Equalizer (robolectric.properties): Robolectric's own reports five bands but no level range,
 * centre frequencies or levels; this one is a device's, ±15 dB at 60, 230, 910, 3600 and 14000 Hz, no presets.
 */
@Implements(Equalizer::class)
class ShadowDeviceEqualizer : ShadowEqualizer() {
    /** Parameters and values as AudioEffect packs them: ints, and shorts where given as Short. */
    private fun bytes(vararg values: Number) = ByteBuffer.allocate(values.sumOf { if (it is Short) 2 else 4 })
        .order(ByteOrder.nativeOrder()).apply { values.forEach { if (it is Short) putShort(it) else putInt(it.toInt()) } }.rewind()

    private val device = mapOf(bytes(1) to bytes((-1500).toShort(), 1500.toShort()), bytes(6) to bytes(0.toShort())) +
        listOf(60_000, 230_000, 910_000, 3_600_000, 14_000_000).flatMapIndexed { band, milliHz ->
            listOf(bytes(2, band) to bytes(0.toShort()), bytes(3, band) to bytes(milliHz))
        }

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> =
        device[parameter]?.let { Optional.of(it) } ?: super.getDefaultParameter(parameter)
}
