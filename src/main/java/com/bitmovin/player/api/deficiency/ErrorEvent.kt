package com.bitmovin.player.api.deficiency

/**
 * An event reporting an error: its [code], a readable [message] and optional extra [data]
 * (for example the exception that caused it).
 */
interface ErrorEvent {
    val code: ErrorCode
    val message: String
    /**
     * Null when the error has no extra payload; check its type before casting.
     */
    val data: Any?
}
