/*
 * Carries the nullable Widevine message and license preparation callbacks through a Parcel. Both
 * fields go through the ParcelableReaderCreator helpers, the message callback first and the
 * license callback second. The Creator reads them back in that same order.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.PrepareLicenseCallback
import com.bitmovin.player.api.drm.PrepareMessageCallback
import com.bitmovin.player.core.runtime.ParcelableReaderCreator

internal data class WidevineCallbacks(
    val prepareMessageCallback: PrepareMessageCallback?,
    val prepareLicenseCallback: PrepareLicenseCallback?,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * This write order is also the read order in Creator, so adding a field means changing both
     * together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(ParcelableReaderCreator) {
        prepareMessageCallback.write(out, flags)
        prepareLicenseCallback.write(out, flags)
    }

    class Creator : Parcelable.Creator<WidevineCallbacks> {
        /**
         * Each create call takes the next stored value, and each cast assumes it has the expected
         * type. Swapping the order could throw or mix up the callbacks.
         */
        override fun createFromParcel(parcel: Parcel): WidevineCallbacks = with(ParcelableReaderCreator) {
            WidevineCallbacks(
                create(parcel) as PrepareMessageCallback?,
                create(parcel) as PrepareLicenseCallback?,
            )
        }

        override fun newArray(size: Int): Array<WidevineCallbacks?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidevineCallbacks> = Creator()
    }
}
