package com.bitmovin.player.core.ads

import com.bitmovin.player.api.live.LowLatencyApi

/**
 * What the local player and the cast player have in common, so that a caller can pick either one
 * and read or change its low latency settings.
 */
interface AdPlayer {
    /**
     * Lets a caller read or change low latency without knowing which of the two players it holds.
     */
    val lowLatency: LowLatencyApi
}
