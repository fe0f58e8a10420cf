package com.bitmovin.player.core.thumbnail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.io.ByteArrayOutputStream
import java.io.InputStream

private val logger = org.slf4j.LoggerFactory.getLogger(IoUtils::class.java)

private fun <R> CoroutineScope.ensureActiveAndInvoke(block: () -> R): R {
    ensureActive()
    return block()
}

/**
 * Reads until end of stream. For example, 2500 bytes with a 1024 buffer takes reads of 1024, 1024
 * and 452. Only the count returned by each read is written.
 */
fun InputStream.readAllBytes(bufferSize: Int = 1024): ByteArray {
    return ByteArrayOutputStream().use { buffer ->
        val data = ByteArray(bufferSize)
        var nRead = read(data)

        while (nRead != -1) {
            buffer.write(data, 0, nRead)
            nRead = read(data)
        }
        buffer.toByteArray()
    }
}
