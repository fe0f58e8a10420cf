package com.bitmovin.player.core.offline3

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.offline.OfflineContent

/**
 * Reads offline content stored as a plain parcel (the format before the JSON surrogate): the source
 * config, the root folder, the content id and the resource identifier callback, in the order of
 * [OfflineContent]'s constructor.
 */
internal object OfflineContentCreator : Parcelable.Creator<OfflineContent> {
    /**
     * Parcel reads are positional, so this order must match the order the fields were written in.
     * A null root folder or content id throws a NullPointerException.
     */
    override fun createFromParcel(parcel: Parcel): OfflineContent = OfflineContent(
        SourceConfig.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<ResourceIdentifierCallback>(OfflineContentCreator::class.java.classLoader),
    )

    override fun newArray(size: Int): Array<OfflineContent?> = arrayOfNulls(size)
}
