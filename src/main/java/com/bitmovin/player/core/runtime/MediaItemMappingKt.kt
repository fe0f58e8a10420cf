package com.bitmovin.player.core.runtime

import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.playback.InternalSource

/**
 * Creates a Media3 [MediaItem] from an internal [InternalSource].
 *
 * @param offlineOptions The stream keys to use for the media item, if any.
 * @param playerConfig The player configuration used when building the media item.
 *
 * @return The [MediaItem] object.
 */
internal fun InternalSource.toMediaItem(
    offlineOptions: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem {
    // The media id and the tag (read back by getSourceId) are set from the source id so items can
    // be matched back to their InternalSource.
    val mediaSource = createBuilder(config, offlineOptions, playerConfig).apply {
        setMediaId(id)
        setTag(id)
    }.build()
    return mediaSource
}
