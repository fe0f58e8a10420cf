/*
 * Represents the two kinds of thumbnail source: image stream entries with a base URI, or a single
 * WebVTT URL.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.core.image.ImageStreamInfo

internal sealed class ThumbnailPlaylist {
    internal data class ImageMediaPlaylist(
        val baseUri: String,
        val playlists: List<ImageStreamInfo>,
    ) : ThumbnailPlaylist()

    internal data class WebVtt(
        val url: String,
    ) : ThumbnailPlaylist()
}
