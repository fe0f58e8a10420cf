package com.bitmovin.player.core.thumbnail2

import logging.Logger
import logging.LoggerFactory

internal object ThumbnailLogger {
    /**
     * A shared logger named after WebVttThumbnailTrackParser, whichever class uses it.
     */
    val logger: Logger = LoggerFactory.getLogger(WebVttThumbnailTrackParser::class.java)
}
