package com.bitmovin.player.core.offline

import com.bitmovin.player.core.file.FileSource
import java.io.File
import java.io.IOException

/**
 * The [PersistedDownloadState] kept in a file by its name; null when none was stored or the file
 * is unreadable.
 */
internal class OfflineStateStore(file: File) {
    private val source = FileSource(file)

    /**
     * A missing file, or a stored name that matches no constant, gives null. valueOf throws for an
     * unknown name, and that failure is caught here.
     */
    fun read(): PersistedDownloadState? = runCatching {
        source.read()?.toString(Charsets.UTF_8)?.trim()?.let { PersistedDownloadState.valueOf(it) }
    }.getOrNull()

    @Throws(IOException::class)
    fun write(state: PersistedDownloadState) = source.write(state.name.toByteArray(Charsets.UTF_8))

    fun clear() {
        source.delete()
    }
}
