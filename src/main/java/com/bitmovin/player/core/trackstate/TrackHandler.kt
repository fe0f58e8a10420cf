package com.bitmovin.player.core.trackstate

import java.io.DataOutputStream
import java.io.IOException

/**
 * The key of one downloadable track of type [T], as stored in a track state file.
 */
interface TrackHandler<T> {
    /** Writes the key: its format version, the name of its type, then its fields. */
    @Throws(IOException::class)
    fun write(dos: DataOutputStream)
}
