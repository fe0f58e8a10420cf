package com.bitmovin.player.api.metadata.emsg

import com.bitmovin.player.api.metadata.Metadata

/**
 * An event message (DASH event stream or emsg box).
 */
class EventMessage(
    val schemeIdUri: String,
    val value: String,
    val durationMs: Long?,
    val id: Long,
    val messageData: ByteArray,
) : Metadata.Entry {
    override val type: String
        get() = TYPE

    companion object {
        /**
         * Reported as type by every EventMessage; compare against this constant.
         */
        const val TYPE = "EMSG"
    }
}
