/*
 * Lets an equalizer snapshot travel through a Parcel, as in a Bundle or Intent extra.
 * writeToParcel writes the fields in declaration order and CREATOR reads them back in that same
 * order, so adding or moving a field means changing both sides together.
 */
package com.dalneren.audio.professionalaudioeditor.data.equalizer

import android.os.Parcel
import android.os.Parcelable

/** A snapshot of the equalizer: band range and levels (millibel), centre frequencies (milliHertz), presets and the chosen one. */
data class EqualizerData(
    val minBandLevel: Short,
    val maxBandLevel: Short,
    val bandLevels: List<Short>,
    val presets: List<String>,
    val currentPreset: Short,
    val bandFrequencies: List<Int>,
    val bandsPreset: EqualizerBandsPreset,
    val isNormalPreset: Boolean
) : Parcelable {

    /**
     * Zero: no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Shorts are written as ints and narrowed back to shorts on read.
        parcel.writeInt(minBandLevel.toInt())
        parcel.writeInt(maxBandLevel.toInt())
        parcel.writeIntArray(bandLevels.map { it.toInt() }.toIntArray())
        parcel.writeStringList(presets)
        parcel.writeInt(currentPreset.toInt())
        parcel.writeIntArray(bandFrequencies.toIntArray())
        // Written as the enum name, so valueOf on read throws if the name is not a constant of
        // EqualizerBandsPreset.
        parcel.writeString(bandsPreset.name)
        // On read, any non-zero int becomes true.
        parcel.writeInt(if (isNormalPreset) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EqualizerData> {
            override fun createFromParcel(parcel: Parcel): EqualizerData = EqualizerData(
                parcel.readInt().toShort(),
                parcel.readInt().toShort(),
                parcel.createIntArray()!!.map { it.toShort() },
                parcel.createStringArrayList()!!,
                parcel.readInt().toShort(),
                parcel.createIntArray()!!.toList(),
                EqualizerBandsPreset.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<EqualizerData?> = arrayOfNulls(size)
        }
    }
}
