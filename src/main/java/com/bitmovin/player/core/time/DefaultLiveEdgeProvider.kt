/*
 * Estimates the live edge, latency and time-shift range for the active source. Whenever the active
 * source changes, the init block cancels the previous capture job, clears the anchor and starts a
 * new job. That job records a LiveEdgeCapture from the source's first live window information.
 * Each getter reads the active source's current window on every call. Without an anchor the edge
 * is the window's default position, and with one it is extrapolated from the anchor by elapsed
 * time. All coroutines run in a main scope that dispose cancels.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.runtime.TimeSource
import com.bitmovin.player.core.runtime.getCurrentTimeOrDefault
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.state.collectActiveSourceId
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

internal class DefaultLiveEdgeProvider(
    private val store: PlayerStateHolder,
    private val exoPlayer: ExoPlayerWrapper,
    private val timeProvider: TimeSource,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
) : LiveEdgeProvider {
    /**
     * Null until the current source reports a live window, and reset on each source switch so a
     * previous source's capture is never used.
     */
    private var anchor: LiveEdgeCapture? = null

    private val scope = scopeProvider.createMainScope()

    init {
        var job: Job? = null

        scope.launch {
            store.playbackState.collectActiveSourceId { sourceId ->
                job?.cancel()
                // Cleared before the new job starts, so getters fall back to the window's default
                // position until the new source reports live window information.
                anchor = null
                job = scope.launch {
                    val sourceBridge: SourceStore2 = store.getObject(SourceStore2::class, sourceId)
                    sourceBridge.captureLiveEdge()
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun currentLiveState(): LiveWindowInformation? {
        val sourceId = store.playbackState.activeSourceId.value
        val sourceBridge = store.getObject<SourceStore2>(SourceStore2::class, sourceId)
        return sourceBridge.windowInformation.value as? LiveWindowInformation
    }

    private fun getLiveEdgePosition(state: LiveWindowInformation): Long {
        val anchor = this.anchor

        if (anchor == null) {
            return state.defaultPosition
        }

        val timeSinceLastUpdate = timeProvider.getCurrentTimeOrDefault(state.elapsedRealTimeEpochOffset) - anchor.captureTimestamp
        val estimatedLiveEdge = anchor.defaultPositionInSession + timeSinceLastUpdate
        // The anchor's session position is advanced by the elapsed time and shifted into window
        // coordinates. For example, anchor position 60000 captured at 1000 and read at 6000 gives
        // 65000, and a session offset of 20000 yields 45000.
        val liveEdgePosition = estimatedLiveEdge - state.getWindowSessionOffset()

        return liveEdgePosition
    }

    private suspend fun SourceStore2.captureLiveEdge() {
        windowInformation
            .flow
            .filterIsInstance<LiveWindowInformation>()
            .take(1)
            .collect {
                anchor = LiveEdgeCapture.capture(it)
            }
    }

    override val maxTimeShift: Double
        get() {
            val liveState = currentLiveState() ?: return 0.0
            val timeShiftEnabled = playerConfig.playbackConfig.isTimeShiftEnabled
            if (!timeShiftEnabled) {
                return 0.0
            }

            // Report the time shift only if it reaches the configured minimum time shift buffer depth
            val maxTimeShift = (-liveState.defaultPosition).toSecondsDouble()
            return if (maxTimeShift <= playerConfig.liveConfig.minTimeShiftBufferDepth) {
                maxTimeShift
            } else {
                0.0
            }
        }

    override val latency: Double
        get() {
            val liveState = currentLiveState() ?: return 0.0
            val liveEdge = getLiveEdgePosition(liveState)
            // Positive when playback trails the estimated edge, e.g. edge 45000 and position 40000
            // give 5000, which is then converted to seconds.
            val latencyPosition = exoPlayer.currentPosition - liveEdge
            return latencyPosition.toSecondsDouble()
        }

    override val liveEdge: Double
        get() {
            val liveState = currentLiveState() ?: return 0.0
            return getLiveEdgePosition(liveState).toSecondsDouble()
        }
}
