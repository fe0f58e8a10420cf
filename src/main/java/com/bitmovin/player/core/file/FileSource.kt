package com.bitmovin.player.core.file

import java.io.File
import java.io.IOException

/**
 * The bytes of one file: null when the file does not exist.
 */
open class FileSource(val file: File) {
    @Throws(IOException::class)
    fun read(): ByteArray? = if (file.exists()) file.readBytes() else null

    @Throws(IOException::class)
    fun write(bytes: ByteArray) {
        // Missing parent directories are created first, so writing to a fresh path does not fail.
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
    }

    fun delete(): Boolean = file.delete()
}
