/*
 * Wraps the Widevine callbacks so they can be carried in a Parcel. Writing and reading both hand
 * off entirely to WidevineCallbacks and add no bytes of their own.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable

internal data class DrmCallbacks(
    val widevine: WidevineCallbacks,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = widevine.writeToParcel(out, flags)

    class Creator : Parcelable.Creator<DrmCallbacks> {
        // Reads from the parcel's current position, so it must start where writeToParcel began
        // writing the Widevine fields.
        override fun createFromParcel(parcel: Parcel): DrmCallbacks = DrmCallbacks(
            WidevineCallbacks.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<DrmCallbacks?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrmCallbacks> =
            Creator()
    }
}
