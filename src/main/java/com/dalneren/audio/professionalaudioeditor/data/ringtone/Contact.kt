/*
 * Carries a contact's id, name and optional ringtone URI through an Android Parcel, writing and
 * reading the three fields in one fixed order.
 */
package com.dalneren.audio.professionalaudioeditor.data.ringtone

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Contact(
    val id: Long,
    val name: String?,
    val ringtoneUri: Uri?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeParcelable(ringtoneUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        /**
         * Reads the fields back in the order writeToParcel wrote them (id, name, URI), so changing
         * only one of the two orders corrupts the result.
         */
        override fun createFromParcel(parcel: Parcel): Contact {
            return Contact(
                parcel.readLong(),
                parcel.readString(),
                parcel.readParcelable(Contact::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
