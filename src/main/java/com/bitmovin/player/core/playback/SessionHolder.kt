/*
 * Sends one HTTP POST and turns the response or an I/O failure into a SourceException value
 * instead of throwing. A 2xx response becomes a SourceMessageException that carries the body. Any
 * other status, or an IOException, becomes a SourceIoException. The work runs on the scope
 * provider's IO dispatcher, and the caller suspends until it finishes.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.base.internal.util.ScopeProvider
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * [HttpClient] on [HttpURLConnection]; requests run on the IO dispatcher.
 */
internal class SessionHolder(
    private val scopeProvider: ScopeProvider,
) : HttpClient {

    override suspend fun post(
        url: URL,
        contentType: ContentType,
        headers: Map<String, String>,
        body: String,
        timeoutMs: Long?,
    ): SourceException = withContext(scopeProvider.dispatchers.io) {
        try {
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                // A null timeout keeps the connection's default timeouts. A set value is used for
                // both the connect and the read phase, so 5000 allows up to 5 seconds for each.
                timeoutMs?.toInt()?.let {
                    connection.connectTimeout = it
                    connection.readTimeout = it
                }
                connection.setRequestProperty("Content-Type", contentType.mimeType)
                headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }

                // Reading responseCode completes the request and waits for the status line.
                // Statuses 200 to 299 count as success, so a 204 yields an empty body.
                val status = connection.responseCode
                if (status in 200..299) {
                    SourceException.SourceMessageException(
                        connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() },
                    )
                } else {
                    SourceException.SourceIoException("HTTP status $status")
                }
            } finally {
                // Runs after success and after a non-2xx status alike. The body has already been
                // read into a string by this point.
                connection.disconnect()
            }
        } catch (exception: IOException) {
            SourceException.SourceIoException(exception.message, exception)
        }
    }
}
