package com.bitmovin.player.core.parser

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import java.io.IOException

/**
 * Turns the bytes of a thumbnail file, loaded from [uri], into thumbnails.
 */
internal interface ThumbnailDataParser {
    /**
     * Declared so Java callers are made to handle an IOException raised while the bytes are
     * parsed.
     */
    @Throws(IOException::class)
    fun parse(byteArray: ByteArray, uri: String): List<Thumbnail>
}
