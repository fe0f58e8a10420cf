package com.bitmovin.player.api.metadata

/**
 * Timed metadata found in the stream: its [entries], active from [startTime] (seconds).
 */
data class Metadata(
    val entries: List<Entry>,
    val startTime: Double,
) {
    /** Number of entries. */
    fun length(): Int = entries.size

    /** The entry at [index]. */
    fun get(index: Int): Entry = entries[index]

    /**
     * One metadata entry; [type] names the container it came from (for example "ID3", "EMSG").
     */
    interface Entry {
        /**
         * Each entry class reports a fixed TYPE constant here, so callers can branch on it before
         * casting.
         */
        val type: String
    }
}
