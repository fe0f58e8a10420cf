package com.bitmovin.player.api.casting

import com.bitmovin.player.api.source.SourceConfig

/** Controls casting to a remote device. */
interface RemoteControlApi {
    val isCastAvailable: Boolean
    val isCasting: Boolean

    /** Lets the user pick a cast device and starts casting to it. */
    fun castVideo()

    /** Stops casting. */
    fun castStop()
}

/** Describes a source to the cast receiver; null keeps the default description. */
fun interface MediaInfoConfigurator {
    /**
     * Called with each source's config, so the description can differ per source, for example
     * Movie for one source and TvShow for another.
     */
    fun onConfigure(sourceConfig: SourceConfig): GoogleCastMediaInfoConfig?
}

/** Cast settings of the player. */
data class RemoteControlConfig(
    val receiverStylesheetUrl: String? = null,
    val isCastEnabled: Boolean = true,
    val sendManifestRequestsWithCredentials: Boolean = false,
    val sendSegmentRequestsWithCredentials: Boolean = false,
    val sendDrmLicenseRequestsWithCredentials: Boolean = false,
    val onConfigureMediaInfo: MediaInfoConfigurator? = null,
)
