/*
 * Implements the time service for cast playback by caching the latest PlayerState that arrives
 * through the cast messaging subscription, and answering duration and time-shift queries from that
 * cache. Each incoming state replaces the cache, and a CastTimeUpdated event is emitted only when
 * the current time or duration moved. Latency, live-edge offset and the low-latency configs return
 * fixed values and ignore writes. setPlaybackService has to be called before duration is read,
 * because that getter uses the lateinit field.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastPlayer
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.event.PrivateCastEvent

internal class CastTimeline(
    private val castMessagingService: CastPlayer,
    private val eventEmitter: EventEmitter2,
    private val configService: PlayerContext,
) : TimeService {
    private var playerState: PlayerState? = null
    private lateinit var playbackService: PlaybackControls

    init {
        // Registers for PlayerState messages from the cast receiver, which keep playerState
        // current until dispose.
        castMessagingService.subscribeToKey(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    override fun setPlaybackService(playbackService: PlaybackControls) {
        this.playbackService = playbackService
    }

    override fun getCurrentTime(): Long = System.currentTimeMillis()

    override fun dispose() {
        this.playerState = null
        // Clears the cache first, so duration and time shift fall back to their defaults after
        // disposal.
        castMessagingService.unsubscribe(::onPlayerState)
    }

    override val latency: Double get() = 0.0

    override val liveEdgeOffset: Double get() = 0.0

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = null
        set(catchupConfig) {
            // no-op
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = null
        set(fallbackConfig) {
            // no-op
        }

    /**
     * -1.0 signals no target latency for cast playback; setting it is a no-op.
     */
    override var targetLatency: Double
        get() = -1.0
        set(targetLatency) {
            // no-op
        }

    override val duration: Double get() {
        // Live playback always reports infinite duration, whatever is cached. Before any state
        // arrives, -1.0 is returned.
        if (playbackService.isLive) {
            return Double.POSITIVE_INFINITY
        }
        return this.playerState?.duration ?: -1.0
    }

    override val maxTimeShift: Double get() {
        val playerState = this.playerState
        // The live time shift is exposed only when time shift is enabled in the player config and
        // does not exceed the configured buffer length. Otherwise 0.0 is returned, for example
        // when liveTimeShift is 40 and bufferLength is 30.
        return if (
            playerState != null &&
            configService.playerConfig.playbackConfig.isTimeShiftEnabled &&
            playerState.liveTimeShift <= configService.bufferLength
        ) {
            playerState.liveTimeShift
        } else {
            0.0
        }
    }

    override val timeShift: Double get() = this.playerState?.timeShift ?: 0.0

    private fun onPlayerState(event: PrivateCastEvent.PlayerState) {
        // The comparison runs against the previous state before it is overwritten, so it must stay
        // ahead of the assignment.
        val changed = CastStateUtil.hasChanged(event.playerState, this.playerState)
        this.playerState = event.playerState
        if (changed) {
            eventEmitter.emit(PlayerEvent.CastTimeUpdated())
        }
    }
}
