package com.bitmovin.player.api.network

/**
 * An HTTP response as handed to a [PreprocessHttpResponseCallback], with the [request] it answers.
 */
class HttpResponse(
    val request: HttpRequest,
    val url: String,
    val status: Int,
    val headers: Map<String, String>,
    val body: ByteArray,
)
