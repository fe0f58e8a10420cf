/*
 * Maps a source config's type to its MIME type string and builds the final MediaItem through
 * createBuilder.
 */
package com.bitmovin.player.core.runtime

import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType

/**
 * The when covers each SourceType value without an else branch, and progressive sources are always
 * treated as MP4.
 */
internal val SourceConfig.mimeType
    get() = when (type) {
        SourceType.Dash -> MimeType.Dash.value
        SourceType.Hls -> MimeType.Hls.value
        SourceType.Smooth -> MimeType.SmoothStreaming.value
        SourceType.Progressive -> MimeType.VideoMimeType.Mp4.value
    }

internal fun SourceConfig.buildMediaSource(streamKeys: List<StreamKey>?, playerConfig: PlayerConfig): MediaItem =
    createBuilder(this, streamKeys, playerConfig)
        .build()
