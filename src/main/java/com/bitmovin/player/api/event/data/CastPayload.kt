package com.bitmovin.player.api.event.data

/**
 * What a cast event carries: the playback position handed over and the receiver's name, if known.
 */
data class CastPayload(
    val currentTime: Double,
    val deviceName: String?,
)
