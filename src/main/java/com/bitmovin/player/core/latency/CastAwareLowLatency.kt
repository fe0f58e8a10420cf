package com.bitmovin.player.core.latency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.ads.AdPlayer
import com.bitmovin.player.core.cast.CastRemoteControlApi
import com.bitmovin.player.core.playback.CastPlayer
import com.bitmovin.player.core.playback.LocalPlayer

/**
 * Low Latency API that chooses between local and Cast player based on the current Cast session.
 *
 * In Cast mode, "set" operations are propagated to both the local and cast player.
 *
 * "Get" is always performed exclusively from the cast player when a Cast session is active or the
 * local player otherwise.
 */
 internal class CastAwareLowLatency(
    private val localPlayer: LocalPlayer,
    private val castPlayer: CastPlayer?,
    private val remoteControl: CastRemoteControlApi?,
) : LowLatencyApi {
    /**
     * Casting only counts when a remote control exists and reports an active session; a null
     * remote control means local mode.
     */
    private val isInCastMode: Boolean
        get() = remoteControl?.isCasting == true

    override var targetLatency: Double
        get() = selectPlayer().lowLatency.targetLatency
        set(value) {
            // The cast player receives the target only while casting, yet the local player is
            // always updated so it holds the value once casting ends.
            if (castPlayer != null && isInCastMode) {
                castPlayer.lowLatency.targetLatency = value
            }

            localPlayer.lowLatency.targetLatency = value
        }

    override val latency: Double
        get() = selectPlayer().lowLatency.latency

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = selectPlayer().lowLatency.catchupConfig
        set(value) {
            // Unlike targetLatency, sync configs go to the cast player whenever it exists, even
            // outside a Cast session.
            castPlayer?.lowLatency?.catchupConfig = value
            localPlayer.lowLatency.catchupConfig = value
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = selectPlayer().lowLatency.fallbackConfig
        set(value) {
            castPlayer?.lowLatency?.fallbackConfig = value
            localPlayer.lowLatency.fallbackConfig = value
        }

    /**
     * Falls back to the local player whenever no cast player exists, even if the remote control
     * reports casting.
     */
    private fun selectPlayer(): AdPlayer =
        if (castPlayer == null || !isInCastMode) localPlayer else castPlayer
}
