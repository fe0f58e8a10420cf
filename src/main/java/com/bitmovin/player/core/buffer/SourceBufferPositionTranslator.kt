package com.bitmovin.player.core.buffer

/**
 * Buffer levels of one source, in seconds of the source, for the player's current period info;
 * null when the level is unknown.
 */
internal interface SourceBufferPositionTranslator {
    /**
     * A null result means unknown; reading it as 0.0 would report an empty buffer instead.
     */
    fun getBufferEndLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double?

    fun getBufferStartLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double?

    fun getBackwardBufferLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double?

    fun getForwardBufferLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double?
}
