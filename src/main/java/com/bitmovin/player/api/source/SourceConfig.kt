/*
 * Describes a source and serialises it to a Parcel field by field. writeToParcel and the protected
 * parcel constructor must keep exactly the same order. Optional blocks such as the thumbnail
 * track, start offset, DRM config and metadata are preceded by an int flag or tag, and lists by
 * their size. Private Parcel extensions below do this for subtitle tracks, DRM configs and VR
 * configs. fromUrl picks a SourceType from the ending of the URL's path.
 */
package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig

/**
 * What a source is made from: the manifest or file [url] of the given [type], plus its DRM,
 * tracks, options and metadata.
 *
 * Parcelable, so it can travel in an Intent. The [labelingConfig] holds app callbacks and is not
 * parcelled; a config read from a parcel gets a default one. DRM callbacks are not parcelled either.
 */
open class SourceConfig(
    val url: String,
    val type: SourceType,
    var title: String? = null,
    var description: String? = null,
    val posterSource: String? = null,
    val isPosterPersistent: Boolean = false,
    val subtitleTracks: List<SubtitleTrack> = emptyList(),
    val thumbnailTrack: ThumbnailTrack? = null,
    var drmConfig: DrmConfig? = null,
    val labelingConfig: LabelingConfig = LabelingConfig(),
    val vrConfig: VrConfig = VrConfig(),
    val videoCodecPriority: List<String> = emptyList(),
    val audioCodecPriority: List<String> = emptyList(),
    val options: SourceOptions = SourceOptions(),
    val metadata: Map<String, String>? = null,
) : Parcelable {

    /**
     * Reads what [writeToParcel] wrote, in the same order. Subclasses read their own fields after it.
     */
    protected constructor(parcel: Parcel) : this(
        url = parcel.readString()!!,
        type = SourceType.valueOf(parcel.readString()!!),
        title = parcel.readString(),
        description = parcel.readString(),
        posterSource = parcel.readString(),
        isPosterPersistent = parcel.readInt() != 0,
        subtitleTracks = List(parcel.readInt()) { parcel.readSubtitleTrack() },
        thumbnailTrack = if (parcel.readInt() != 0) {
            // Only url and id were written, so isDefault reads back as its default false.
            ThumbnailTrack(parcel.readString()!!, parcel.readString()!!)
        } else {
            null
        },
        drmConfig = parcel.readDrmConfig(),
        vrConfig = parcel.readVrConfig(),
        videoCodecPriority = parcel.createStringArrayList()!!,
        audioCodecPriority = parcel.createStringArrayList()!!,
        options = SourceOptions(
            startOffset = if (parcel.readInt() != 0) parcel.readDouble() else null,
            startOffsetTimelineReference = parcel.readString()?.let { TimelineReferencePoint.valueOf(it) },
        ),
        metadata = if (parcel.readInt() != 0) {
            // Reads the entry count, then one key and one value string per entry.
            List(parcel.readInt()) { parcel.readString()!! to parcel.readString()!! }.toMap()
        } else {
            null
        },
    )

    /**
     * Each value written here must be read at the same position by the parcel constructor. Adding
     * or removing a field on one side only shifts every later read. Subclasses append their fields
     * after this call.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(type.name)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(posterSource)
        dest.writeInt(if (isPosterPersistent) 1 else 0)
        // The size goes first so the reader knows how many tracks follow.
        dest.writeInt(subtitleTracks.size)
        subtitleTracks.forEach { dest.writeSubtitleTrack(it) }
        // The flag is followed by url and id only, because isDefault is not parcelled.
        dest.writeInt(if (thumbnailTrack != null) 1 else 0)
        thumbnailTrack?.let {
            dest.writeString(it.url)
            dest.writeString(it.id)
        }
        dest.writeDrmConfig(drmConfig)
        dest.writeVrConfig(vrConfig)
        dest.writeStringList(videoCodecPriority)
        dest.writeStringList(audioCodecPriority)
        val startOffset = options.startOffset
        // A Double cannot be written as null, so an absent offset is written as flag 0 with no
        // double after it.
        dest.writeInt(if (startOffset != null) 1 else 0)
        startOffset?.let { dest.writeDouble(it) }
        // A null reference is written as a null string and reads back as null.
        dest.writeString(options.startOffsetTimelineReference?.name)
        dest.writeInt(if (metadata != null) 1 else 0)
        metadata?.let { map ->
            dest.writeInt(map.size)
            map.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeString(value)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceConfig> = object : Parcelable.Creator<SourceConfig> {
            // This always builds a base SourceConfig, and OfflineSourceConfig declares its own
            // CREATOR.
            override fun createFromParcel(parcel: Parcel): SourceConfig = SourceConfig(parcel)

            override fun newArray(size: Int): Array<SourceConfig?> = arrayOfNulls(size)
        }

        /**
         * A config for [url], its type told by the URL's ending: .mpd is DASH, .m3u8 HLS, an
         * ending in /manifest Smooth Streaming, anything else a progressive file.
         */
        @JvmStatic
        fun fromUrl(url: String): SourceConfig {
            val path = url.substringBefore('?').substringBefore('#').lowercase()
            val type = when {
                path.endsWith(".mpd") -> SourceType.Dash
                path.endsWith(".m3u8") -> SourceType.Hls
                // Both video.ism and video.ism/manifest match this branch, so both give Smooth.
                path.endsWith("/manifest") || path.endsWith(".ism") -> SourceType.Smooth
                else -> SourceType.Progressive
            }
            // Only url and type are set, and every other field keeps its constructor default.
            return SourceConfig(url, type)
        }
    }
}

/**
 * Writes the fields in the order readSubtitleTrack reads them. Each role is written as three
 * strings after the role count.
 */
private fun Parcel.writeSubtitleTrack(track: SubtitleTrack) {
    writeString(track.url)
    writeString(track.mimeType)
    writeString(track.label)
    writeString(track.id)
    writeInt(if (track.isDefault) 1 else 0)
    writeString(track.language)
    writeInt(if (track.isForced) 1 else 0)
    writeInt(track.roles.size)
    track.roles.forEach {
        writeString(it.schemeIdUri)
        writeString(it.value)
        writeString(it.id)
    }
}

/**
 * Kotlin evaluates arguments in the order they appear at the call, and that order keeps these
 * reads aligned with writeSubtitleTrack.
 */
private fun Parcel.readSubtitleTrack(): SubtitleTrack = SubtitleTrack(
    url = readString(),
    mimeType = readString(),
    label = readString(),
    id = readString()!!,
    isDefault = readInt() != 0,
    language = readString(),
    isForced = readInt() != 0,
    roles = List(readInt()) { MediaTrackRole(readString()!!, readString(), readString()) },
)

/**
 * Tags written before a DRM config tell the reader which type follows.
 */
private const val DRM_NONE = 0
private const val DRM_WIDEVINE = 1
private const val DRM_CLEARKEY = 2

/**
 * A null config and any subtype other than Widevine or ClearKey are both written as DRM_NONE with
 * nothing after the tag, so they read back as null.
 */
private fun Parcel.writeDrmConfig(drmConfig: DrmConfig?) {
    when (drmConfig) {
        is WidevineConfig -> {
            writeInt(DRM_WIDEVINE)
            writeString(drmConfig.licenseUrl)
            writeString(drmConfig.preferredSecurityLevel)
        }
        is ClearKeyConfig -> {
            writeInt(DRM_CLEARKEY)
            writeInt(drmConfig.entries.size)
            drmConfig.entries.forEach {
                writeString(it.key)
                writeString(it.kid)
            }
        }
        else -> {
            writeInt(DRM_NONE)
            // Returning here means no shared fields follow the DRM_NONE tag.
            return
        }
    }
    // For either known type, the shared tail is a header flag, a count, name and value pairs, and
    // then the two booleans.
    val headers = drmConfig.httpHeaders
    writeInt(if (headers != null) 1 else 0)
    headers?.let {
        writeInt(it.size)
        it.forEach { (name, value) ->
            writeString(name)
            writeString(value)
        }
    }
    writeInt(if (drmConfig.shouldKeepDrmSessionsAlive) 1 else 0)
    writeInt(if (drmConfig.isLicenseRenewable) 1 else 0)
}

/**
 * Reads the tag, builds the matching config, and then reads the shared tail in writeDrmConfig's
 * order. An unknown tag returns null without reading further.
 */
private fun Parcel.readDrmConfig(): DrmConfig? {
    val drmConfig = when (readInt()) {
        // Only licenseUrl is passed to the constructor, and the security level is assigned
        // afterwards.
        DRM_WIDEVINE -> WidevineConfig(readString()).apply { preferredSecurityLevel = readString() }
        DRM_CLEARKEY -> ClearKeyConfig(
            *Array(readInt()) { ClearKeyConfigEntry(readString()!!, readString()) },
        )
        else -> return null
    }
    // Headers are assigned only when the flag is nonzero, so otherwise the config keeps its own
    // default.
    if (readInt() != 0) {
        drmConfig.httpHeaders = List(readInt()) { readString()!! to readString()!! }.toMap().toMutableMap()
    }
    drmConfig.shouldKeepDrmSessionsAlive = readInt() != 0
    drmConfig.isLicenseRenewable = readInt() != 0
    return drmConfig
}

/**
 * A null content type is written as a null string, and readVrConfig maps it back to null.
 */
private fun Parcel.writeVrConfig(vrConfig: VrConfig) {
    writeString(vrConfig.vrContentType?.name)
    writeInt(if (vrConfig.isStereo) 1 else 0)
    writeDouble(vrConfig.startPosition)
    writeDouble(vrConfig.viewingDirectionChangeEventInterval)
    writeDouble(vrConfig.viewingDirectionChangeThreshold)
    // The window limits are written as maxPitch, maxYaw, minPitch, minYaw, which is the order
    // readVrConfig passes them to VrViewingWindowConfig.
    with(vrConfig.viewingWindow) {
        writeDouble(maxPitch)
        writeDouble(maxYaw)
        writeDouble(minPitch)
        writeDouble(minYaw)
    }
}

private fun Parcel.readVrConfig(): VrConfig = VrConfig(
    vrContentType = readString()?.let { VrContentType.valueOf(it) },
    isStereo = readInt() != 0,
    startPosition = readDouble(),
    viewingDirectionChangeEventInterval = readDouble(),
    viewingDirectionChangeThreshold = readDouble(),
    viewingWindow = VrViewingWindowConfig(
        maxPitch = readDouble(),
        maxYaw = readDouble(),
        minPitch = readDouble(),
        minYaw = readDouble(),
    ),
)
