package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.runtime.MediaSourceMapper
import com.google.android.gms.cast.MediaInfo

internal class MediaInfoPredicate(
    private val sourceConfig: SourceConfig,
    private val remoteControlConfig: RemoteControlConfig,
) {
    /**
     * Compares against the same value buildMediaInfo passes to the Builder as the content id.
     */
    fun hasCastId(id: String): Boolean {
        return sourceConfig.toContentUrl() == id
    }

    fun buildMediaInfo(): MediaInfo {
        // A missing callback, or one returning null, falls back to a default config.
        val googleCastMediaInfoConfig =
            remoteControlConfig.onConfigureMediaInfo?.onConfigure(sourceConfig)
                ?: GoogleCastMediaInfoConfig()
        val mediaMetadata =
            sourceConfig.toMediaInfo(googleCastMediaInfoConfig.mediaType)

        val mediaInfoBuilder =
            MediaInfo.Builder(sourceConfig.toContentUrl()).apply {
                // The content URL is the raw source url, separate from the Builder's content id.
                setContentUrl(sourceConfig.url)
                setStreamType(MediaInfo.STREAM_TYPE_NONE)
                setContentType(MediaSourceMapper.getMimeType(sourceConfig))
                setMetadata(mediaMetadata)
                // Custom data is set only when it serialises to non-null JSON.
                sourceConfig.toCustomData(remoteControlConfig).toJson()?.let {
                    setCustomData(it)
                }
                setMediaTracks(sourceConfig.subtitleTracks.toMediaTracks())
            }

        return mediaInfoBuilder.build()
    }
}
