package com.bitmovin.player.core.drm2

/**
 * Created on first use and shared by every caller in this package.
 */
private val drmLoggerLazy by lazy {
    q9.b_2.i(DrmErrorHandler::class.java)
}

private fun getDrmLoggerInternal(): q9.a_2 = drmLoggerLazy

/**
 * The logger is tagged with DrmErrorHandler's class whichever file calls it.
 */
internal fun getDrmLogger(): q9.a_2 {
    return getDrmLoggerInternal()
}
