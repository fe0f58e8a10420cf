package com.bitmovin.player.core.datasource2

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.PreprocessHttpResponseCallback
import com.bitmovin.player.base.internal.util.ScopeProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream

/**
 * A [DataSource] delegate that intercepts responses using a [PreprocessHttpResponseCallback] to
 * allow custom preprocessing of the [HttpResponse] before it is consumed downstream.
 *
 * This loader reads the original response from the underlying [DataSource], applies the
 * user-provided preprocessing logic, and then supplies the modified response data.
 *
 * @param overallBytesToRead The overall expected number of bytes to be read ([C.LENGTH_UNSET] if
 * unknown). Decides whether a fixed number of bytes or all data up to the end of input is read.
 */
@OptIn(UnstableApi::class)
internal class PreprocessHttpResponseLoader(
    private val httpRequest: HttpRequest,
    private val preprocessHttpResponseCallback: PreprocessHttpResponseCallback,
    private val dataSourceType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    private val scopeProvider: ScopeProvider,
    overallBytesToRead: Long,
) {
    /**
     * Stores the stream of data preprocessed by the [PreprocessHttpResponseCallback]. It is
     * created when [getAvailableBytes] is called.
     */
    private var inputStream: ByteArrayInputStream? = null

    // The overall amount of bytes to read. If no known length is given, the value is -1
    // (C.LENGTH_UNSET). Fails if the value does not fit into an Int.
    private val overallBytesToRead = overallBytesToRead.toIntOrThrow {
        // Throwing here rejects any known length above Int.MAX_VALUE at construction, before any
        // bytes are read, since the whole body must fit in one byte array.
        error("overallBytesToRead must be <= ${Int.MAX_VALUE}")
    }

    /** Reads up to [length] bytes of the intercepted response into the provided [buffer]. */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // Before getAvailableBytes has built the stream, every read reports end of input instead
        // of touching the base source.
        return inputStream?.read(buffer, offset, length) ?: C.RESULT_END_OF_INPUT
    }

    /**
     * Each call reads the rest of the base source and replaces inputStream, so a second call would
     * read from an already drained source.
     */
    fun getAvailableBytes(): Int {
        return createInputStream().available()
    }

    /**
     * Closes only the preprocessed stream; the base data source is left to its owner.
     */
    fun close() {
        inputStream?.close()
    }

    /**
     * Creates an [InputStream] by reading the entire body of the original data source response,
     * applying the preprocessing callback, and wrapping the result (modified or original body)
     * in a new ByteArrayInputStream.
     */
    private fun createInputStream(): ByteArrayInputStream {
        // runBlocking makes this call wait on the calling thread until the body is read and the
        // callback has finished.
        return runBlocking {
            val allData = baseDataSource.readAllData()

            // Read the entire data from the base data source and send it to the response body
            // preprocessor.
            val preprocessedResponse = preprocessResponse(buildResponse(allData))
            // If the callback returns a response, its body replaces the original, so the available
            // byte count can differ from overallBytesToRead.
            val preprocessedBody = preprocessedResponse.body

            val stream = ByteArrayInputStream(preprocessedBody)
            inputStream = stream
            stream
        }
    }

    /**
     * Constructs an [HttpResponse] object from the underlying DataSource's response information
     * and the provided raw byte data.
     */
    private fun buildResponse(allData: ByteArray): HttpResponse {
        // The response URI comes from the base source after it has been opened, and an unopened
        // source fails here.
        val uri = checkNotNull(baseDataSource.uri) { "Uri in DataSource must not be null" }
        return HttpResponse(
            httpRequest,
            uri.toString(),
            baseDataSource.responseCode,
            baseDataSource.responseHeaders.flattenHeaders(),
            allData,
        )
    }

    /**
     * Applies the user's [PreprocessHttpResponseCallback] to the original response.
     * Returns the preprocessed response if the callback yields one, otherwise returns the original.
     */
    private fun preprocessResponse(response: HttpResponse): HttpResponse {
        // A null callback result or a null from get() both fall back to the unmodified response;
        // get() blocks until the callback's result is ready.
        return preprocessHttpResponseCallback.preprocessHttpResponse(dataSourceType, response)?.get()
            ?: response
    }

    /**
     * Reads all remaining data from the DataSource into a single ByteArray.
     * It supports both cases where the overall number of bytes to read is known, and when it is not.
     */
    private suspend fun DataSource.readAllData(): ByteArray {
        // The blocking reads move to the IO dispatcher while runBlocking waits for them.
        return withContext(scopeProvider.dispatchers.io) {
            // With a known length, exactly that many bytes are allocated; for example 5000 gives a
            // 5000-byte array even if the source ends early.
            if (overallBytesToRead != C.LENGTH_UNSET) {
                readFully(overallBytesToRead)
            } else {
                readAllBytes()
            }
        }
    }
}
