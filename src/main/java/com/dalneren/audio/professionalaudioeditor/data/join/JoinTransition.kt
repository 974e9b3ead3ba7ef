/*
 * Lists the join transition kinds, each with a string resource for its label and an optional
 * description, and parcels a value by its enum name.
 */
package com.dalneren.audio.professionalaudioeditor.data.join

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.dalneren.audio.professionalaudioeditor.R

enum class JoinTransition(
    @StringRes val nameResId: Int,
    @StringRes val descriptionResId: Int = -1
): Parcelable {
    /**
     * NORMAL passes no description, so its descriptionResId stays -1.
     */
    NORMAL(R.string.normal),
    AFADE(R.string.smooth_transition, R.string.smooth_transition_description),
    ACROSSFADE(R.string.overlay_transition, R.string.overlay_transition_description);

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR: Parcelable.Creator<JoinTransition> {
        override fun createFromParcel(source: Parcel): JoinTransition{
            // The name written by writeToParcel is looked up again; a missing or unknown name
            // throws.
            return valueOf(source.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<JoinTransition>(size)
    }

}
