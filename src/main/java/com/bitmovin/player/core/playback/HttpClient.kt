package com.bitmovin.player.core.playback

import java.net.URL

/**
 * Sends HTTP requests for the player's own services (licensing, impressions).
 *
 * [post] returns [SourceException.SourceMessageException] with the response body when the server
 * answered with a 2xx status, [SourceException.SourceIoException] otherwise.
 */
internal interface HttpClient {
    /**
     * Defaults to a 30000 ms timeout. Callers may pass another value or null.
     */
    suspend fun post(
        url: URL,
        contentType: ContentType,
        headers: Map<String, String> = emptyMap(),
        body: String,
        timeoutMs: Long? = 30000L,
    ): SourceException
}
