package com.bitmovin.player.core.internal

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Builds thumbnails from other thumbnails.
 */
object ThumbnailHelper {
    /**
     * The same thumbnail (time range, tile and text) with its image at [uri].
     */
    @JvmStatic
    fun generateThumbnailWithNewUri(thumbnail: Thumbnail, uri: Uri): Thumbnail = thumbnail.copy(uri = uri)
}
