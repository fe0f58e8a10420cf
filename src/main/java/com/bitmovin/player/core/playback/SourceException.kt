package com.bitmovin.player.core.playback

import java.io.IOException

/**
 * Base for source errors; the message may be null.
 */
internal sealed class SourceException(
    val message: String?,
) {
    /**
     * Wraps an [IOException] together with an optional message.
     */
    class SourceIoException(
        message: String? = null,
        private val cause: IOException? = null,
    ) : SourceException(message)

    /**
     * Carries only a message.
     */
    class SourceMessageException(
        message: String?,
    ) : SourceException(message)
}
