/*
 * Wraps one HLS EXT-X-DATERANGE tag as a Metadata entry, with its client attributes as a string
 * map.
 */
package com.bitmovin.player.api.metadata.daterange

import com.bitmovin.player.api.metadata.Metadata

/**
 * An HLS EXT-X-DATERANGE tag; times are in seconds.
 */
data class DateRangeMetadata(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>,
) : Metadata.Entry {
    /**
     * Returns the shared constant, so callers can sort entries by comparing type with
     * DateRangeMetadata.TYPE.
     */
    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "DATERANGE"
    }
}
