package com.bitmovin.player.core.serialization

import com.bitmovin.player.core.trackstate.TrackHandler
import java.io.DataInputStream
import java.io.IOException

/**
 * A track key that can be written to a track state file and read back by its [Type]. [write]
 * puts the key's format version and its type's name ahead of its fields.
 */
interface StreamKey<T> : TrackHandler<T> {
    /**
     * Reads keys of one kind back: [name] is the name the keys write ahead of their fields,
     * [version] the format version they are written in now.
     */
    abstract class Type(val name: String, val version: Int) {
        /** Reads the fields of one key written in format [version]. */
        @Throws(IOException::class)
        abstract fun read(di: DataInputStream, version: Int): StreamKey<*>
    }
}
