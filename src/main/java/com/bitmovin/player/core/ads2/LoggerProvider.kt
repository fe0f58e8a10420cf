/*
 * Supplies one SLF4J logger named after ImaAdPlayer, created on the first getLogger call.
 */
package com.bitmovin.player.core.ads2

import org.slf4j.Logger
import org.slf4j.LoggerFactory

fun getLogger(): Logger = lazyLogger.value

private val lazyLogger = lazy {
    LoggerFactory.getLogger(ImaAdPlayer::class.java)
}
