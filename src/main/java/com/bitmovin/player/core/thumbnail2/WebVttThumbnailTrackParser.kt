/*
 * Loads playlist bytes through the ThumbnailStreamSource, parses them with the injected
 * ThumbnailDataParser and wraps the result in one single-quality track. Each handled failure
 * returns an empty list and sends exactly one warning to the SourceEventListener.
 */
package com.bitmovin.player.core.thumbnail2

import androidx.media3.extractor.text.SubtitleDecoderException
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.parser.ThumbnailDataParser
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult
import com.bitmovin.player.core.thumbnail.ThumbnailPlaylist
import com.bitmovin.player.core.thumbnail.ThumbnailStreamSource
import com.bitmovin.player.core.thumbnail.ThumbnailTrack
import java.io.IOException

/**
 * Loads a WebVTT [ThumbnailPlaylist] and parses it into thumbnail tracks, reporting
 * loading and parsing problems as source warnings.
 */
internal class WebVttThumbnailTrackParser(
    private val loader: ThumbnailStreamSource,
    private val webVttThumbnailParser: ThumbnailDataParser,
    private val deficiencyService: SourceEventListener,
) {
    /**
     * Suspends while the loader runs. On success the list holds exactly one track, which may
     * contain no thumbnails. On a loader failure, the loader's own warning is forwarded unchanged.
     */
    suspend fun parse(playlist: ThumbnailPlaylist.WebVtt): List<ThumbnailTrack> {
        return when (val result = loader.load(playlist.url)) {
            is ThumbnailLoaderResult.Success -> {
                try {
                    listOf(
                        ThumbnailTrack.SingleQualityThumbnailTrack(
                            webVttThumbnailParser.parse(result.data, playlist.url),
                        ),
                    )
                } catch (exception: IOException) {
                    // Only IOException is caught here, so any other exception from the parser
                    // propagates to the caller.
                    handleException(exception)
                    listOf()
                }
            }
            is ThumbnailLoaderResult.Failure -> {
                deficiencyService.onWarningEvent(result.warning)
                listOf()
            }
        }
    }

    private fun handleException(exception: IOException) {
        // The cause decides the warning. A SubtitleDecoderException is reported as an unsupported
        // format. Any other IOException, including one with no cause, counts as a loading failure.
        // Both paths log the exception before emitting the warning.
        val cause = exception.cause
        when {
            cause is SubtitleDecoderException -> {
                ThumbnailLogger.logger.error("Could not parse thumbnail track", exception)
                deficiencyService.onWarningEvent(
                    SourceEvent.Warning(
                        SourceWarningCode.UnsupportedCodecOrFormat,
                        "Could not parse thumbnail track",
                    ),
                )
            }
            else -> {
                ThumbnailLogger.logger.error("Could not load thumbnail track", exception)
                deficiencyService.onWarningEvent(
                    SourceEvent.Warning(
                        SourceWarningCode.ThumbnailLoadingFailed,
                        "Could not load thumbnail track",
                    ),
                )
            }
        }
    }
}
