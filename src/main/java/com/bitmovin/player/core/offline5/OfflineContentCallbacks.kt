/*
 * Bundles the resource identifier callback with the DRM callbacks so both can be carried in one
 * Parcel. The identifier is written first as a nullable Parcelable, and the DRM fields follow
 * right after it. The Creator reads them back in that same order.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.offline.ResourceIdentifierCallback

internal data class OfflineContentCallbacks(
    val resourceIdentifierCallback: ResourceIdentifierCallback?,
    val drmCallbacks: DrmCallbacks,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null callback is written as a null marker and is read back as null.
        out.writeParcelable(resourceIdentifierCallback, flags)
        drmCallbacks.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<OfflineContentCallbacks> {
        /**
         * Uses this class's loader to resolve the stored callback's concrete class. The argument
         * order mirrors the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): OfflineContentCallbacks = OfflineContentCallbacks(
            parcel.readParcelable(OfflineContentCallbacks::class.java.classLoader),
            DrmCallbacks.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<OfflineContentCallbacks?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineContentCallbacks> = Creator()
    }
}
