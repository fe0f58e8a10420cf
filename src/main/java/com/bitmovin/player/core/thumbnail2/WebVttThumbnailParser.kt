/*
 * Parses WebVTT bytes with media3's WebvttParser, collecting every cue and mapping each one to a
 * Thumbnail resolved against uri. Cues that produce no thumbnail are dropped.
 */
package com.bitmovin.player.core.thumbnail2

import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.parser.ThumbnailDataParser
import java.io.IOException

internal class WebVttThumbnailParser(
    private val webVttDecoder: WebvttParser,
) : ThumbnailDataParser {

    @Throws(IOException::class)
    override fun parse(byteArray: ByteArray, uri: String): List<Thumbnail> {
        return try {
            buildList<CuesWithTiming> { webVttDecoder.parse(byteArray, SubtitleParser.OutputOptions.allCues()) { add(it) } }
                .mapNotNull { cue -> cue.toThumbnail(uri) }
        } catch (e: IllegalArgumentException) {
            // Rethrows as IOException with the original as its cause, which is what callers catch.
            throw IOException(e)
        }
    }
}
