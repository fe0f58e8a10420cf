package com.bitmovin.player.core.offline

import com.bitmovin.player.core.file.FileSource
import java.io.File
import java.io.IOException

/**
 * A count kept in a file as its decimal text; 0 when the file is missing or unreadable.
 */
internal class CounterStore(file: File) {
    private val source = FileSource(file)

    /**
     * A missing file, empty text or non-numeric text all read as 0. Surrounding whitespace is
     * ignored.
     */
    fun read(): Int = runCatching { source.read()?.toString(Charsets.UTF_8)?.trim()?.toInt() }.getOrNull() ?: 0

    /**
     * Stored as plain decimal text, which read() parses back. I/O failures reach the caller.
     */
    @Throws(IOException::class)
    fun write(count: Int) = source.write(count.toString().toByteArray(Charsets.UTF_8))

    fun clear() {
        source.delete()
    }
}
