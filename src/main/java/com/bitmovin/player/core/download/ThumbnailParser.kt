/*
 * Adapts the thumbnail data parser to the media3 loadable parser interface. The whole input stream
 * is read into bytes, which are then passed with the URI string to the parser, and the parser
 * returns the thumbnail list.
 */
package com.bitmovin.player.core.download

import android.net.Uri
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.parser.DefaultThumbnailDataParser
import com.bitmovin.player.core.parser.ThumbnailDataParser
import com.bitmovin.player.core.thumbnail.readBytesFully
import androidx.media3.extractor.text.webvtt.WebvttParser
import java.io.InputStream

/**
 * The default parser wraps a WebVTT parser, and any other ThumbnailDataParser can be injected
 * instead.
 */
internal class ThumbnailParser(
    private val parser: ThumbnailDataParser = DefaultThumbnailDataParser(WebvttParser()),
) : ParsingLoadable.Parser<List<@JvmSuppressWildcards Thumbnail>> {
    override fun parse(uri: Uri, inputStream: InputStream): List<Thumbnail> {
        return inputStream.readBytesFully().let { parser.parse(it, uri.toString()) }
    }
}
