/*
 * Provides blocking IO helpers: running a block only while a coroutine scope is still active, and
 * reading an input stream into a byte array.
 */
package com.bitmovin.player.core.thumbnail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal object IoUtils {
    val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(IoUtils::class.java)

    // Throws CancellationException when the scope is no longer active, before the blocking call.
    fun <R> runInterruptible(scope: CoroutineScope, block: () -> R): R = scope.ensureActiveAndInvoke(block)

    fun readAllBytes(stream: InputStream): ByteArray = stream.readBytesFully()
}

/**
 * Cancellation is checked only once, before the block starts, so a block that is already running
 * is not interrupted by a later cancel.
 */
private fun <R> CoroutineScope.ensureActiveAndInvoke(block: () -> R): R {
    ensureActive()
    return block()
}

/**
 * Copies the stream chunk by chunk into an in-memory buffer until read returns -1; only the output
 * buffer is closed by use, and the input stream stays open for the caller.
 */
fun InputStream.readBytesFully(bufferSize: Int = 1024): ByteArray {
    return ByteArrayOutputStream().use { buffer ->
        val data = ByteArray(bufferSize)
        var nRead = read(data)

        // A read of 0 bytes writes nothing and keeps looping; only -1 ends the copy.
        while (nRead != -1) {
            buffer.write(data, 0, nRead)
            nRead = read(data)
        }
        buffer.toByteArray()
    }
}
