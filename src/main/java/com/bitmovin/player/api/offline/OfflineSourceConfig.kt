/*
 * Extends SourceConfig with the location of downloaded files and the offline license id. It
 * carries them through a Parcel by writing its own fields after the base class's fields. The
 * private parcel constructor reads them back in that same order, and CREATOR uses that
 * constructor.
 */
package com.bitmovin.player.api.offline

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.File

/**
 * A source config that plays downloaded content: the files in [cacheDirectory], the downloaded
 * tracks listed in [trackStateFile] and the offline DRM license [drmId]. With
 * [isRestrictToOffline] only downloaded tracks are played.
 *
 * Parcelable like [SourceConfig]; the [resourceIdentifierCallback] is not parcelled.
 */
class OfflineSourceConfig : SourceConfig {
    val drmId: ByteArray?
    val cacheDirectory: File
    val trackStateFile: File
    val isRestrictToOffline: Boolean
    var resourceIdentifierCallback: ResourceIdentifierCallback? = null

    constructor(
        url: String,
        type: SourceType,
        drmId: ByteArray?,
        cacheDirectory: File,
        trackStateFile: File,
        isRestrictToOffline: Boolean,
    ) : super(url, type) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = isRestrictToOffline
    }

    /**
     * super(parcel) consumes the base fields first. The reads below must mirror writeToParcel's
     * order, and the !! on the paths holds because writeToParcel writes absolute path strings.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        drmId = parcel.createByteArray()
        cacheDirectory = File(parcel.readString()!!)
        trackStateFile = File(parcel.readString()!!)
        // Booleans travel as ints, and any nonzero value reads as true.
        isRestrictToOffline = parcel.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Parcel.writeByteArray accepts a null drmId, and createByteArray then returns null on the
        // reading side.
        dest.writeByteArray(drmId)
        dest.writeString(cacheDirectory.absolutePath)
        dest.writeString(trackStateFile.absolutePath)
        dest.writeInt(if (isRestrictToOffline) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineSourceConfig> = object : Parcelable.Creator<OfflineSourceConfig> {
            override fun createFromParcel(parcel: Parcel): OfflineSourceConfig = OfflineSourceConfig(parcel)

            override fun newArray(size: Int): Array<OfflineSourceConfig?> = arrayOfNulls(size)
        }
    }
}
