/*
 * Keeps a start and end float, parcels them start first, and exposes them as a Kotlin closed
 * range.
 */
package com.dalneren.audio.professionalaudioeditor.data.cutter

import android.os.Parcel
import android.os.Parcelable

data class FloatRangeSaveable(
    val start: Float,
    val end: Float
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(start)
        parcel.writeFloat(end)
    }

    override fun describeContents(): Int = 0

    /**
     * A new range is built on each access. If start exceeds end, the range is empty rather than an
     * error.
     */
    val toRange: ClosedFloatingPointRange<Float>
        get() = start..end

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<FloatRangeSaveable> {
        override fun createFromParcel(parcel: Parcel): FloatRangeSaveable =
            FloatRangeSaveable(
                start = parcel.readFloat(),
                end = parcel.readFloat()
            )

        override fun newArray(size: Int): Array<FloatRangeSaveable?> = arrayOfNulls(size)
    }
}
