package com.bitmovin.player.core.offline6

import java.io.File

// Size of the file, or of the directory itself plus all of its contents
internal fun File.calculateSize(): Long {
    // A missing file or directory counts as 0 bytes.
    var size = 0L
    if (exists()) {
        if (!isDirectory) {
            size = length()
        } else {
            val length = length()
            // listFiles() returns null on an I/O error, in which case only the directory's own
            // length is counted.
            listFiles()?.forEach { size += it.calculateSize() }
            size += length
        }
    }
    return size
}
