/*
 * Keeps live playback near a target latency and reports duration, latency and time shift values.
 * Player events switch between two coroutine loops on a main scope. While playing live, a 25 ms
 * loop corrects latency by changing playback speed or time shifting. While paused, stalled or
 * after a time shift, a 100 ms loop records the current latency as a pending target, which
 * updateLatency then prefers over the configured one. setPlaybackService must be called before any
 * event or property reads playbackService, because that field is lateinit.
 */
package com.bitmovin.player.core.time

import androidx.media3.common.C
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.PlayerEvent.Paused
import com.bitmovin.player.api.event.PlayerEvent.Play
import com.bitmovin.player.api.event.PlayerEvent.PlaylistTransition
import com.bitmovin.player.api.event.PlayerEvent.StallEnded
import com.bitmovin.player.api.event.PlayerEvent.StallStarted
import com.bitmovin.player.api.event.PlayerEvent.TimeShift
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.buffer.BufferGuard
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.runtime.TimeSource
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

internal class LiveLatencyController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val configService: PlayerContext,
    private val bufferGuard: BufferGuard,
    private val exoPlayer: ExoPlayerWrapper,
    private val timeProvider: TimeSource,
    private val liveEdgeProvider: LiveEdgeProvider,
) : TimeService {
    private val scope = scopeProvider.createMainScope()

    private lateinit var playbackService: PlaybackControls

    private var latencyAdjustJob: Job? = null
    private var targetLatencyJob: Job? = null
    private var adjustedLatency: Double = 0.0
    private var lowLatencyConfig: LowLatencyConfig? = null
    private var isTimeShifting: Boolean = false
    private var isDisposed: Boolean = false

    /**
     * A value of -1 means no pending target; any non-negative value overrides the configured
     * target in updateLatency.
     */
    private var pendingTargetLatency: Double = -1.0
    /**
     * Starting at -1 makes the first adjustForPlaybackSpeed call see a huge elapsed time and skip
     * its adjustment.
     */
    private var lastUpdateTime: Long = -1L

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = lowLatencyConfig?.catchupConfig
        set(catchupConfig) {
            // The config is immutable: a copy takes the new value; a null one is ignored.
            lowLatencyConfig = (lowLatencyConfig ?: LowLatencyConfig()).copy(catchupConfig = catchupConfig ?: return)
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = lowLatencyConfig?.fallbackConfig
        set(fallbackConfig) {
            // The config is immutable: a copy takes the new value; a null one is ignored.
            lowLatencyConfig = (lowLatencyConfig ?: LowLatencyConfig()).copy(fallbackConfig = fallbackConfig ?: return)
        }

    override val duration: Double
        get() {
            if (playbackService.isLive) {
                return Double.POSITIVE_INFINITY
            }

            val exoPlayerDuration = exoPlayer.duration
            // -9223372036854775807 marks an unset duration
            return if (exoPlayerDuration != C.TIME_UNSET) {
                exoPlayerDuration.toSecondsDouble()
            } else {
                -1.0
            }
        }

    /**
     * Negated provider latency; updateLatency subtracts this from the target to get the gap to
     * correct.
     */
    override val latency
        get() = -liveEdgeProvider.latency

    override val maxTimeShift
        get() = liveEdgeProvider.maxTimeShift

    override var targetLatency: Double
        get() = lowLatencyConfig?.targetLatency ?: -1.0
        set(newTargetLatency) {
            val localLowLatencyConfig = lowLatencyConfig
            if (localLowLatencyConfig == null) {
                lowLatencyConfig = LowLatencyConfig(newTargetLatency)
            } else {
                lowLatencyConfig = localLowLatencyConfig.copy(targetLatency = newTargetLatency)
            }
        }

    /**
     * The rounded provider latency is clamped so it is never below maxTimeShift.
     */
    override  val timeShift
        get() = max(DurationRounding.roundDuration(liveEdgeProvider.latency), maxTimeShift)

    override val liveEdgeOffset: Double
        get() = liveEdgeProvider.liveEdge

    private val playListener: (Play) -> Unit = onPlay@{
        if (isDisposed) return@onPlay

        targetLatencyJob?.cancel()
        if (playbackService.isLive) {
            startLatencyAdjustJob()
        }
    }

    /**
     * Pausing stops correction, and the recording loop then keeps the latency that builds up
     * during the pause.
     */
    private val pausedListener: (Paused) -> Unit = onPaused@{
        if (isDisposed) return@onPaused

        latencyAdjustJob?.cancel()
        if (playbackService.isLive) {
            startTargetLatencyJob()
        }
    }

    private val stallStartedListener: (StallStarted) -> Unit = onStallStarted@{
        if (isDisposed) return@onStallStarted

        if (playbackService.isLive) {
            startTargetLatencyJob()
        }
    }

    private val stallEndedListener: (StallEnded) -> Unit = onStallEnded@{
        if (isDisposed) return@onStallEnded

        // The recording loop stops only if playback is active again; a stall does not cancel the
        // correction loop, so it continues with the recorded target.
        if (playbackService.isLive && isPlaying()) {
            targetLatencyJob?.cancel()
        }
    }

    private val timeShiftListener: (TimeShift) -> Unit = onTimeShift@{ event ->
        if (isDisposed) return@onTimeShift

        // The recording loop restarts for every shift, but while playing it does not overwrite the
        // pending target. A shift made by applyCorrection only clears the flag. Any other shift to
        // -10 gives a pending target of 10, while a shift to 0 gives -1, which falls back to the
        // config.
        startTargetLatencyJob()
        if (isTimeShifting) {
            isTimeShifting = false
        } else {
            setPendingTargetLatency(-event.target)
        }
    }

    private val playlistTransitionListener: (PlaylistTransition) -> Unit = onPlaylistTransition@{
        if (isDisposed) return@onPlaylistTransition

        resetLatencyConfig()
    }

    init {
        // The config is loaded before the listeners are registered, so the first event already
        // sees it.
        resetLatencyConfig()
        eventEmitter.on(Play::class, playListener)
        eventEmitter.on(Paused::class, pausedListener)
        eventEmitter.on(StallStarted::class, stallStartedListener)
        eventEmitter.on(StallEnded::class, stallEndedListener)
        eventEmitter.on(TimeShift::class, timeShiftListener)
        eventEmitter.on(PlaylistTransition::class, playlistTransitionListener)
    }

    /**
     * Called on playlist transitions too, so values set through the setters are replaced by the
     * player config.
     */
    private fun resetLatencyConfig() {
        adjustedLatency = 0.0
        lowLatencyConfig = loadLowLatencyConfig()
    }

    private fun startLatencyAdjustJob() {
        // Cancelling first keeps at most one correction loop running.
        latencyAdjustJob?.cancel()
        latencyAdjustJob = scope.launch {
            while (isActive) {
                if (playbackService.isLive) {
                    adjustForPlaybackSpeed()
                    updateLatency()
                    checkDvrWindowExceeded()
                }
                // adjustForPlaybackSpeed only accumulates gaps up to 75 ms, so this period must
                // stay well below that limit.
                delay(25)
            }
        }
    }

    private fun startTargetLatencyJob() {
        targetLatencyJob?.cancel()
        targetLatencyJob = scope.launch {
            while (isActive) {
                // While not playing, the pending target follows the real latency, so resumed
                // playback keeps the offset gained during the pause or stall.
                if (!isPlaying()) {
                    setPendingTargetLatency(-liveEdgeProvider.latency)
                }

                // Leaving the window clears the pending target (0.0 becomes -1) and ends this
                // loop, so correction returns to the configured target.
                if (checkDvrWindowExceeded()) {
                    setPendingTargetLatency(0.0)
                    cancel()
                }
                delay(100)
            }
        }
    }

    private fun checkDvrWindowExceeded(): Boolean {
        if (isOutsideTimeShiftWindow()) {
            eventEmitter.emit(PlayerEvent.DvrWindowExceeded())
            return true
        }
        return false
    }

    private fun updateLatency() {
        val localTargetLatencyConfig = lowLatencyConfig ?: return
        val currentLatency = latency
        // Example: a target of 3 s and a current latency of 5 s give -2, which selects the
        // catch-up path. A current latency of 1 s gives +2, which selects the fallback path.
        val targetLatency = if (pendingTargetLatency >= 0) pendingTargetLatency else localTargetLatencyConfig.targetLatency
        val newLatency = targetLatency - currentLatency
        val isCatchingUp = applyLatencyCorrection(newLatency, localTargetLatencyConfig)
        if (!isCatchingUp) {
            playbackService.applyPlaybackSpeed(0.0f)
        }
    }

    private fun loadLowLatencyConfig(): LowLatencyConfig? = configService.playerConfig.liveConfig.lowLatencyConfig

    private fun isPlaying(): Boolean = store.playbackState.state.value.isActive()

    /**
     * Only window 0 is checked, and a missing window counts as outside. Example: a 120 s window,
     * maxTimeShift of -60 and a margin of 1 give a threshold of 60. Position 58 gives 59, which is
     * below it, so the result is true.
     */
    private fun isOutsideTimeShiftWindow(): Boolean {
        val timeline = exoPlayer.currentTimeline
        val timelineWindow = timeline.getWindowOrNull(0)
        timelineWindow ?: return true

        val endPosition = timelineWindow.durationMs.toSecondsDouble()
        val margin = configService.playbackRate

        return exoPlayer.currentPosition.toSecondsDouble() + margin < endPosition + maxTimeShift
    }

    /**
     * A negative gap corrects only when bufferGuard is enabled. An exact zero never corrects, and
     * a false result makes updateLatency call applyPlaybackSpeed(0f).
     */
    private fun applyLatencyCorrection(
        newLatency: Double,
        lowLatencyConfig: LowLatencyConfig,
    ): Boolean {
        return when {
            newLatency < 0 -> {
                if (bufferGuard.isEnabled()) {
                    applyCorrection(
                        newLatency,
                        lowLatencyConfig.catchupConfig,
                        lowLatencyConfig,
                    )
                } else {
                    false
                }
            }
            newLatency > 0 -> {
                applyCorrection(
                    newLatency,
                    lowLatencyConfig.fallbackConfig,
                    lowLatencyConfig,
                )
            }
            else -> false
        }
    }

    /**
     * The seek threshold is checked first, so a gap above both thresholds seeks. Example:
     * seekThreshold 5 and playbackRateThreshold 0.5 mean a 2 s gap changes speed and a 6 s gap
     * time shifts to the configured target, ignoring any pending one. isTimeShifting lets the
     * resulting TimeShift event be recognised.
     */
    private fun applyCorrection(
        newLatency: Double,
        correctionConfig: LowLatencySynchronizationConfig,
        lowLatencyConfig: LowLatencyConfig,
    ): Boolean {
        val absLatency = abs(newLatency)
        val isPlaybackRateTarget = correctionConfig.playbackRateThreshold < absLatency
        val isSeekTarget = correctionConfig.seekThreshold < absLatency
        return when {
            isSeekTarget -> {
                isTimeShifting = true
                playbackService.timeShift(-lowLatencyConfig.targetLatency)
                true
            }
            isPlaybackRateTarget -> {
                playbackService.applyPlaybackSpeed(correctionConfig.playbackRate)
                true
            }
            else -> false
        }
    }

    /**
     * The pending target moves by the latency a non-1 speed changes: each elapsed second at speed
     * s adds (1 - s) seconds. Example: 50 ms at 1.2x adds 0.05 - 0.06 = -0.01. Gaps over 75 ms,
     * such as the first call or the first call after a pause, are skipped.
     */
    private fun adjustForPlaybackSpeed() {
        val now = timeProvider.currentTime
        val elapsed = now - lastUpdateTime
        lastUpdateTime = now

        if (elapsed > 75) return

        val playbackSpeed = playbackService.playbackSpeed
        if (playbackSpeed == 1f) return

        val elapsedSeconds = elapsed.toSecondsDouble()
        setPendingTargetLatency(pendingTargetLatency + elapsedSeconds - (playbackSpeed * elapsedSeconds))
    }

    /**
     * A target of exactly 0.0 is stored as -1, meaning no pending target, so the configured target
     * applies.
     */
    private fun setPendingTargetLatency(newTargetLatency: Double) {
        // compareTo keeps -0.0 apart from 0.0
        pendingTargetLatency = if (newTargetLatency.compareTo(0.0) == 0) -1.0 else newTargetLatency
    }

    override fun setPlaybackService(playbackService: PlaybackControls) {
        this.playbackService = playbackService
    }

    override fun getCurrentTime(): Long = timeProvider.currentTime

    override fun dispose() {
        // The flag is set first so listeners that fire during teardown return early; cancelling
        // the scope ends both loops.
        isDisposed = true
        scope.cancel()
        eventEmitter.off(playListener)
        eventEmitter.off(pausedListener)
        eventEmitter.off(stallStartedListener)
        eventEmitter.off(stallEndedListener)
        eventEmitter.off(timeShiftListener)
        eventEmitter.off(playlistTransitionListener)
        liveEdgeProvider.dispose()
    }
}
