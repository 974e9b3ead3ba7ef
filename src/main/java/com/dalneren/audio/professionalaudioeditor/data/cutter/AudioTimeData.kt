/*
 * Holds a start and end in milliseconds plus a total, and parcels them as three longs read back
 * positionally.
 */
package com.dalneren.audio.professionalaudioeditor.data.cutter

import android.os.Parcel
import android.os.Parcelable

/**
 * The total defaults to endMillis minus startMillis only when it is not passed; for example, 1500
 * and 4000 give 2500. The creator passes the stored total back, so it is kept as written rather
 * than recomputed.
 */
data class AudioTimeData(
    val startMillis: Long = 0,
    val endMillis: Long = 0,
    val total: Long = endMillis - startMillis
) : Parcelable {
    /**
     * This order must match the three positional readLong calls in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startMillis)
        parcel.writeLong(endMillis)
        parcel.writeLong(total)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "startMillis $startMillis, endMillis $endMillis, total $total"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTimeData> =
            object : Parcelable.Creator<AudioTimeData> {
                override fun createFromParcel(parcel: Parcel): AudioTimeData = AudioTimeData(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
                )

                override fun newArray(size: Int): Array<AudioTimeData?> = arrayOfNulls(size)
            }
    }
}
