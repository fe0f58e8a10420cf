package com.bitmovin.player.api.network

import java.util.concurrent.Future

/**
 * Hooks into the player's HTTP traffic.
 */
data class NetworkConfig(
    val preprocessHttpRequestCallback: PreprocessHttpRequestCallback? = null,
    val preprocessHttpResponseCallback: PreprocessHttpResponseCallback? = null,
)

/**
 * May replace a request before it is sent; a null result sends it unchanged.
 */
fun interface PreprocessHttpRequestCallback {
    /**
     * A Future lets the replacement be produced asynchronously. Returning null sends the original
     * request.
     */
    fun preprocessHttpRequest(type: HttpRequestType, request: HttpRequest): Future<HttpRequest>?
}

/**
 * May replace a response before the player reads it; a null result keeps it unchanged.
 */
fun interface PreprocessHttpResponseCallback {
    /**
     * Null keeps the original response, and a Future supplies its replacement.
     */
    fun preprocessHttpResponse(type: HttpRequestType, response: HttpResponse): Future<HttpResponse>?
}
