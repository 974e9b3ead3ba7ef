package com.dalneren.audio.professionalaudioeditor

import android.media.audiofx.Equalizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEqualizer

/**
 * The host's Equalizer (robolectric.properties): Robolectric's own reports five bands but no level range,
 * centre frequencies or levels; this one is a device's, ±15 dB at 60, 230, 910, 3600 and 14000 Hz, with built-in
 * presets (Normal, all flat, first) whose levels usePreset sets.
 */
@Implements(Equalizer::class)
class ShadowDeviceEqualizer : ShadowEqualizer() {
    /** Parameters and values as AudioEffect packs them: ints, and shorts where given as Short. */
    private fun bytes(vararg values: Number) = ByteBuffer.allocate(values.sumOf { if (it is Short) 2 else 4 })
        .order(ByteOrder.nativeOrder()).apply { values.forEach { if (it is Short) putShort(it) else putInt(it.toInt()) } }.rewind()

    /** Preset names and their band levels in millibels. */
    private val presets = mapOf(
        "Normal" to listOf(0, 0, 0, 0, 0), "Classical" to listOf(500, 300, -200, 400, 400),
        "Heavy Metal" to listOf(400, 100, 900, 300, 0), "Rock" to listOf(500, 300, -100, 300, 500)
    )

    private val device = mapOf(bytes(1) to bytes((-1500).toShort(), 1500.toShort()), bytes(6) to bytes(0.toShort())) +
        (bytes(7) to bytes(presets.size.toShort())) +
        presets.keys.mapIndexed { i, name -> bytes(8, i) to ByteBuffer.wrap("$name\u0000".toByteArray()) } +
        listOf(60_000, 230_000, 910_000, 3_600_000, 14_000_000).flatMapIndexed { band, milliHz ->
            listOf(bytes(2, band) to bytes(0.toShort()), bytes(3, band) to bytes(milliHz))
        }

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> =
        device[parameter]?.let { Optional.of(it) } ?: super.getDefaultParameter(parameter)

    /** usePreset (CURRENT_PRESET) also sets each band to the preset's level, as a device does. */
    @Implementation
    override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
        if (ByteBuffer.wrap(param, 0, psize) == bytes(6)) {
            presets.values.elementAt(ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).short.toInt()).forEachIndexed { band, level ->
                super.native_setParameter(8, bytes(2, band).array(), 2, bytes(level.toShort()).array())
            }
        }
        return super.native_setParameter(psize, param, vsize, value)
    }
}
