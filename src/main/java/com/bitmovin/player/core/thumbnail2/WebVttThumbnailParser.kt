package com.bitmovin.player.core.thumbnail2

import androidx.media3.extractor.text.SubtitleDecoderException
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import webvtt.Decoder
import java.io.IOException

internal class WebVttThumbnailParser(
    private val webVttDecoder: Decoder,
) : ThumbnailParser {

    @Throws(IOException::class)
    override fun parse(byteArray: ByteArray, uri: String): List<Thumbnail> {
        // Decoder failures are rethrown as IOException, so callers catch one type. Cues that give
        // no thumbnail are dropped.
        return try {
            webVttDecoder.decode(byteArray, byteArray.size, true)
                .cueInfos.mapNotNull { cue -> cue.toThumbnail(uri) }
        } catch (e: SubtitleDecoderException) {
            throw IOException(e)
        }
    }
}
