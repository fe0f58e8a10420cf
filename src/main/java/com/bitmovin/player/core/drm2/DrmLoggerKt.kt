/*
 * Provides one shared SLF4J logger for DRM code. It is created on first use and named after
 * DrmErrorHandler.
 */
package com.bitmovin.player.core.drm2

private val drmLoggerLazy by lazy {
    org.slf4j.LoggerFactory.getLogger(DrmErrorHandler::class.java)
}

private fun getDrmLoggerInternal(): org.slf4j.Logger = drmLoggerLazy

internal fun getDrmLogger(): org.slf4j.Logger {
    return getDrmLoggerInternal()
}
