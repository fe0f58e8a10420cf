/*
 * Converts a parcelable to raw parcel bytes and back. Both directions take a pooled Parcel and
 * recycle it in finally, even when writing or creating throws.
 */
package com.bitmovin.player.util

import android.os.Parcel
import android.os.Parcelable

/** Turns parcelables into bytes and back, for storing them. */
object ParcelUtil {
    @JvmStatic
    fun marshall(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        try {
            parcelable.writeToParcel(parcel, 0)
            return parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic
    fun <T> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so it is reset to 0 for
            // the creator to read from the start.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
