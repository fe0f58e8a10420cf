package com.bitmovin.player.core.image

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Outcome of parsing one image media playlist: its thumbnails, or the warning to report.
 */
internal sealed class ImageParseResult {
    /**
     * Callers branch on the two cases, and a failure carries its warning instead of thumbnails.
     */
    data class Success(val thumbnails: List<Thumbnail>) : ImageParseResult()
    data class Failure(val warning: SourceEvent.Warning) : ImageParseResult()
}
