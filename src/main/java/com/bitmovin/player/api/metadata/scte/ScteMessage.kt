package com.bitmovin.player.api.metadata.scte

import com.bitmovin.player.api.metadata.Metadata

/**
 * A SCTE-35 marker from the playlist: the tag [key] and its [value].
 */
data class ScteMessage(
    val key: String,
    val value: String?,
) : Metadata.Entry {
    override val type: String
        get() = TYPE

    companion object {
        /**
         * Reported as type by every ScteMessage entry.
         */
        const val TYPE = "SCTE"
    }
}
