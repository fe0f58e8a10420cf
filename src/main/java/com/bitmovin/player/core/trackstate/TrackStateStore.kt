package com.bitmovin.player.core.trackstate

import android.util.AtomicFile
import com.bitmovin.player.core.serialization.StreamKey
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * The download states of a content's tracks, kept in [file]: the format version, the number of
 * states, then each state as its key (written by the key itself) followed by its state.
 */
class TrackStateStore(private val file: File) {
    /**
     * AtomicFile keeps the previous content while a write is in progress, and openRead falls back
     * to it if a write never finished.
     */
    private val atomicFile = AtomicFile(file)

    fun getFile(): File = file

    /**
     * The stored states, their keys read by the given key [types]; none while nothing was saved.
     * Throws an IOException when the file can't be read or holds a key of another type.
     */
    @Throws(IOException::class)
    fun load(vararg types: StreamKey.Type): Array<TrackState> {
        // A missing file means nothing was saved, so an empty array is returned. Any other
        // IOException reaches the caller.
        val input = try {
            atomicFile.openRead()
        } catch (e: FileNotFoundException) {
            return emptyArray()
        }
        // use closes the stream even when parsing throws.
        return input.use { readTrackStates(it, types) }
    }

    /** Replaces the stored states with [states]; the file changes only once all is written. */
    @Throws(IOException::class)
    fun save(vararg states: TrackState) {
        // The parent folder is created so the first save into a new content folder can open its
        // file.
        file.parentFile?.mkdirs()
        val stream = atomicFile.startWrite()
        try {
            // The stream is not closed here. finishWrite or failWrite syncs and closes it.
            val dos = DataOutputStream(stream)
            dos.writeInt(FORMAT_VERSION)
            dos.writeInt(states.size)
            states.forEach { trackState ->
                trackState.key.write(dos)
                dos.writeInt(trackState.state)
            }
            // Flushed so nothing is still buffered in the wrapper when finishWrite commits the
            // file.
            dos.flush()
            atomicFile.finishWrite(stream)
        } catch (e: IOException) {
            // failWrite drops the partial file and leaves the previous content in place. The
            // exception is then rethrown.
            atomicFile.failWrite(stream)
            throw e
        }
    }

    internal companion object {
        /**
         * Readers reject files with a higher version, so raise this only when the layout changes.
         * For example, a file marked 2 fails while this is 1.
         */
        const val FORMAT_VERSION = 1

        fun readTrackStates(input: InputStream, types: Array<out StreamKey.Type>): Array<TrackState> {
            val di = DataInputStream(input.buffered())
            // Versions up to FORMAT_VERSION are all read with the current layout.
            val formatVersion = di.readInt()
            if (formatVersion > FORMAT_VERSION) {
                throw IOException("Unsupported track state format $formatVersion")
            }
            return Array(di.readInt()) {
                // This mirrors save: the key version and type name, then the key's own fields
                // through type.read, then the int state.
                val keyVersion = di.readInt()
                val typeName = di.readUTF()
                // If several types share a name, the first one in types wins.
                val type = types.firstOrNull { it.name == typeName }
                    ?: throw IOException("Unknown track key type $typeName")
                // type.read must consume exactly the key's own bytes, otherwise the following
                // state int and every later entry are misread.
                TrackState(type.read(di, keyVersion), di.readInt())
            }
        }
    }
}

/** Opens the track state store of a content. */
object TrackStateStoreFactory {
    @JvmStatic
    fun create(file: File): TrackStateStore = TrackStateStore(file)
}

/**
 * Reads the track states a download left in [file], for playing it back.
 */
class TrackStateReader(private val file: File) {
    /**
     * The stored states, their keys read by the given key [types]; null when the file does not
     * exist. Throws an IOException when it can't be read.
     */
    @Throws(IOException::class)
    fun read(vararg types: StreamKey.Type): Array<TrackState>? {
        // Unlike TrackStateStore.load, a missing file gives null here. This lets a caller tell
        // "never saved" apart from "saved with no states".
        val input = try {
            AtomicFile(file).openRead()
        } catch (e: FileNotFoundException) {
            return null
        }
        return input.use { TrackStateStore.readTrackStates(it, types) }
    }
}
