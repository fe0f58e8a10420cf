/*
 * Holds one SLF4J logger, named after the ScheduledAdItem class, created on first access.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.core.ads2.ScheduledAdItem
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal object LoggerProvider {
    val logger: Logger = LoggerFactory.getLogger(ScheduledAdItem::class.java)
}
