/*
 * Public factory that wraps a File in a new FileSource.
 */
package com.bitmovin.player.core.file

import java.io.File

public fun createSource(file: File): FileSource {
    return FileSource(file)
}
