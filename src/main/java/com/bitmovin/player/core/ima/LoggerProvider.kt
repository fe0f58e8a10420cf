package com.bitmovin.player.core.ima

import com.bitmovin.player.core.ads2.ScheduledAdItem
import logging.Logger
import logging.LoggerFactory

internal object LoggerProvider {
    /**
     * Logs under the ScheduledAdItem class name, not this object's name.
     */
    val logger: Logger = LoggerFactory.getLogger(ScheduledAdItem::class.java)
}
