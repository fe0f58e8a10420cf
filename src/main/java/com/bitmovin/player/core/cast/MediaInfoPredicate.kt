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
        return CastMediaInfoMapper.toContentUrl(sourceConfig) == id
    }

    fun buildMediaInfo(): MediaInfo {
        // A missing callback, or one returning null, falls back to a default config.
        val googleCastMediaInfoConfig =
            remoteControlConfig.onConfigureMediaInfo?.onConfigure(sourceConfig)
                ?: GoogleCastMediaInfoConfig()
        val mediaMetadata =
            CastMediaInfoMapper.toMediaInfo(sourceConfig, googleCastMediaInfoConfig.mediaType)

        val mediaInfoBuilder =
            MediaInfo.Builder(CastMediaInfoMapper.toContentUrl(sourceConfig)).apply {
                // The content URL is the raw source url, separate from the Builder's content id.
                setContentUrl(sourceConfig.url)
                setStreamType(MediaInfo.STREAM_TYPE_NONE)
                setContentType(MediaSourceMapper.getMimeType(sourceConfig))
                setMetadata(mediaMetadata)
                // Custom data is set only when it serialises to non-null JSON.
                CastMediaInfoMapper.toCustomData(sourceConfig, remoteControlConfig).toJson()?.let {
                    setCustomData(it)
                }
                setMediaTracks(CastTrackMapper.toMediaTracks(sourceConfig.subtitleTracks))
            }

        return mediaInfoBuilder.build()
    }
}
