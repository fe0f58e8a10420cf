/*
 * Creates the media item builder for a source: a live target offset from the player's live config,
 * then its URI, MIME type and optional stream keys.
 */
package com.bitmovin.player.core.runtime

import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig

fun createBuilder(sourceConfig: SourceConfig, streamKeys: List<StreamKey>?, playerConfig: PlayerConfig): MediaItem.Builder {
    return MediaItem.Builder()
        .configure(sourceConfig, playerConfig)
        .apply {
            streamKeys?.let { setStreamKeys(it) }
        }
}

private fun MediaItem.Builder.configure(sourceConfig: SourceConfig, playerConfig: PlayerConfig): MediaItem.Builder {
    // A low-latency config takes precedence and sets a zero target offset; otherwise a
    // non-negative live edge offset, converted by toMillis, becomes the target; a negative offset
    // leaves the live configuration unset.
    if (playerConfig.liveConfig.lowLatencyConfig != null) {
        val liveConfiguration = MediaItem.LiveConfiguration.Builder()
            .setTargetOffsetMs(0L)
            .build()

        setLiveConfiguration(liveConfiguration)
    } else if (playerConfig.liveConfig.liveEdgeOffset >= 0) {
        val liveConfiguration = MediaItem.LiveConfiguration.Builder()
            .setTargetOffsetMs(playerConfig.liveConfig.liveEdgeOffset.toMillis())
            .build()

        setLiveConfiguration(liveConfiguration)
    }

    setUri(sourceConfig.url)
    setMimeType(sourceConfig.mimeType)

    return this
}
