/*
 * Holds one SLF4J logger named after WebVttThumbnailTrackParser, created on first access.
 */
package com.bitmovin.player.core.thumbnail2

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal object ThumbnailLogger {
    val logger: Logger = LoggerFactory.getLogger(WebVttThumbnailTrackParser::class.java)
}
