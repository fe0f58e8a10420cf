package com.bitmovin.player.core.datasource2

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import java.util.Arrays

/**
 * Repeated header values are joined with commas, so Accept: [a, b] becomes "a,b".
 */
@OptIn(UnstableApi::class)
internal fun Map<String, List<String>>.flattenHeaders(): Map<String, String> {
    return map { (key, values) -> key to values.joinToString(",") }.toMap()
}

/**
 * Converts a [Long] value to an [Int], but only if it fits within [Int.MIN_VALUE] and
 * [Int.MAX_VALUE] without losing precision.
 *
 * If [this] is outside the [Int] range, [onOverflow] is invoked and its result is returned.
 *
 * @param this The [Long] value to be converted.
 * @param onOverflow A lambda function that is invoked if [this] does not fit into an [Int].
 *
 * @return The converted [Int] value if within bounds; otherwise the result of [onOverflow].
 */
internal fun Long.toIntOrThrow(onOverflow: () -> Int): Int = toIntChecked(onOverflow)

// Helper for [toIntOrThrow].
private fun Long.toIntChecked(onOverflow: () -> Int): Int {
    // Both bounds are inclusive, so -2147483648 and 2147483647 convert and 2147483648 calls
    // onOverflow.
    return if (this in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) {
        toInt()
    } else {
        onOverflow.invoke()
    }
}

/**
 * Reads up to [length] bytes from this [DataSource] into a byte array of size [length].
 *
 * If the source signals an early end before [length] bytes are filled, the remaining bytes of the
 * returned array stay zero.
 */
@OptIn(UnstableApi::class)
internal fun DataSource.readFully(length: Int): ByteArray {
    val data = ByteArray(length)
    var bytesRead = 0
    while (bytesRead < length) {
        val currentRead = read(
            data,
            bytesRead,
            length - bytesRead
        )
        // End of input stops the loop early and leaves the unread tail as zeros, not a shorter
        // array.
        if (currentRead == C.RESULT_END_OF_INPUT) {
            break
        }
        // The offset moves forward by each partial read, so short reads are retried until length
        // is reached.
        bytesRead += currentRead
    }
    return data
}

/**
 * Reads all bytes currently available from this [DataSource] into a byte array.
 *
 * This continues pulling data until the source signals termination ([C.RESULT_END_OF_INPUT]) or
 * a zero-length read.
 */
@OptIn(UnstableApi::class)
internal fun DataSource.readAllBytes(): ByteArray {
    var data = ByteArray(2048)
    var read = 0
    while (true) {
        val amountToRead = read(data, /*offset=*/ read, /*length=*/ data.size - read)
        // A zero-length read counts as the end too, and the result is trimmed to the bytes
        // actually read.
        if (amountToRead == C.RESULT_END_OF_INPUT || amountToRead == 0) {
            return data.copyOfRange(fromIndex = 0, toIndex = read)
        }

        read += amountToRead
        // The buffer grows in 2048-byte steps: 2048 bytes read gives 4096, then 6144, so large
        // bodies are copied many times.
        if (data.size == read) {
            // We filled the buffer. Grow it by another 2048 bytes.
            data = Arrays.copyOfRange(data, 0, data.size + 2048)
        }
    }
}
