/*
 * Holds either the parsed image stream info or the warning reported in its place.
 */
package com.bitmovin.player.core.image

import com.bitmovin.player.api.event.SourceEvent

/**
 * Outcome of parsing one #EXT-X-IMAGE-STREAM-INF tag.
 */
internal sealed class ImageStreamInfoResult {
    data class Success(val info: ImageStreamInfo) : ImageStreamInfoResult()
    data class Failure(val warning: SourceEvent.Warning) : ImageStreamInfoResult()
}
