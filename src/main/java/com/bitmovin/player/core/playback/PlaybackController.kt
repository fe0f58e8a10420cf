/*
 * Controls playback on an ExoPlayerWrapper. Play and pause go through playWhenReady, speed through
 * playback parameters and seek precision through seek parameters, while seeks are handed to the
 * two seeker services. Player callbacks for first-frame rendering, dropped frames and video size
 * changes are re-emitted as PlayerEvents. A DVR-window-exceeded flag is set from events and
 * cleared by jumping to 0.0, either at once if playback is active or later on play. Listeners are
 * attached in init and removed in dispose, after which DVR events are ignored.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.ReplayMode
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.PlaybackStateCollector
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.VolumeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Construction registers listeners on the player and the event emitter, so dispose must be called
 * to detach them and cancel the scope.
 */
internal class PlaybackController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val configService: PlayerContext,
    private val exoPlayer: ExoPlayerWrapper,
    private val sourceProvider: SourceList,
    private val timeShiftService: Seeker,
    private val seekService: VolumeListener,
) : PlaybackControls {

    /**
     * A main scope owned by this controller and cancelled in dispose.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Set by a DvrWindowExceeded event and cleared by seekAndNotify, resetDvrState or resetState.
     */
    private var dvrWindowExceeded = false

    /**
     * A running total of dropped frames, built up by the analytics listener and read back through
     * getQueueSize.
     */
    private var droppedFrames = 0
    /**
     * A rate override, where 0 means none and playbackSpeed applies. For example, rate 2.0 over
     * speed 1.5 plays at 2.0, and setting the rate back to 0 restores 1.5.
     */
    private var playbackRate: Float = 0.0f
    private var playbackSpeed = 1.0f
    private var seekPending = false

    /**
     * Lets onDvrWindowExceeded ignore events that arrive after dispose.
     */
    private var disposed = false

    private val currentPlaybackState
        get() = store.playbackState.state.value

    private val renderListener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            eventEmitter.emit(PlayerEvent.RenderFirstFrame())
        }
    }

    private val analyticsListener: AnalyticsListener = object : AnalyticsListener {

        override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFramesCount: Int, elapsedMs: Long) {
            // Each callback adds its count to the total, so callbacks of 3 and then 5 leave
            // droppedFrames at 8.
            droppedFrames = getQueueSize() + droppedFramesCount
            eventEmitter.emit(PlayerEvent.DroppedVideoFrames(droppedFramesCount, elapsedMs.toSecondsDouble()))
        }

        override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
            // VideoSize.UNKNOWN yields null, so no event is emitted. A zero height gives 1.0
            // instead of dividing by zero. Otherwise the value is width times pixel ratio over
            // height, so 1920x1080 with square pixels gives about 1.78.
            val pixelRatio = videoSize.pixelWidthHeightRatio.takeIf { videoSize != VideoSize.UNKNOWN }?.let {
                if (videoSize.height == 0)
                    return@let 1.0f
                return@let videoSize.width * it / videoSize.height
            }

            if (pixelRatio != null) {
                eventEmitter.emit(PlayerEvent.VideoSizeChanged(videoSize.width, videoSize.height, pixelRatio))
            }
        }
    }

    init {
        // The handler is passed as a function reference, and dispose removes it with the same
        // reference.
        eventEmitter.on(PlayerEvent.DvrWindowExceeded::class, ::onDvrWindowExceeded)
        resetState()
        exoPlayer.addListener(renderListener)
        exoPlayer.addAnalyticsListener(analyticsListener)
    }

    private fun resetDvrState() {
        dvrWindowExceeded = false
        // The jump goes through timeShift and seekAndNotify with notify true, which also clears
        // the flag again.
        timeShift(0.0)
    }

    // Seeks within the default source
    override fun timeShiftAndNotify(start: Double, notify: Boolean) {
        seekSource(sourceProvider.defaultSource, start, notify)
    }

    /**
     * Disposes and releases all resources managed by the controller.
     */
    override fun dispose() {
        scope.cancel()
        eventEmitter.off(::onDvrWindowExceeded)
        exoPlayer.removeListener(renderListener)
        exoPlayer.removeAnalyticsListener(analyticsListener)

        disposed = true
    }

    override fun isLive(): Boolean {
        return exoPlayer.isCurrentWindowLive
    }

    override fun release() {
        val element =
            when (configService.playlistOptions.replayMode) {
                ReplayMode.LastSource -> sourceProvider.sources.last()
                else -> sourceProvider.sources.first()
            }

        // The chosen source is sought to 0.0 without notifying, and then the store and emitter are
        // passed to PlaybackStateCollector.collect.
        seekSource(element, 0.0, false)

        PlaybackStateCollector.collect(store, eventEmitter)
    }

    override fun pause() {
        exoPlayer.playWhenReady = false
    }

    override fun play() {
        exoPlayer.playWhenReady = true
        // If the window was exceeded while playback was inactive, the deferred jump to 0.0 happens
        // here.
        if (dvrWindowExceeded) {
            resetDvrState()
        }
    }

    override fun seek(position: Double) {
        // Notification is suppressed once playback has finished.
        timeShiftAndNotify(position, currentPlaybackState != PlaybackState.Finished)
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Zero and negative speeds are ignored, so the previous speed stays.
        if (speed <= 0.0f) return
        playbackSpeed = speed

        // Only applied directly while no playback rate override is set
        if (playbackRate == 0.0f) {
            // The pitch is taken from the current parameters, so only the speed changes.
            exoPlayer.setPlaybackParameters(PlaybackParameters(speed, exoPlayer.playbackParameters.pitch))
        }
    }

    override fun timeShift(position: Double) {
        seekAndNotify(position, true)
    }

    private fun onDvrWindowExceeded(exceeded: PlayerEvent.DvrWindowExceeded) {
        if (disposed) return
        dvrWindowExceeded = true
        // An inactive state leaves the flag set, and play() performs the jump later.
        if (currentPlaybackState.isActive()) {
            resetDvrState()
        }
    }

    override fun seekToPosition(to: InternalSource, location: Double) {
        // This uses the same rule as seek, with no notification once playback has finished.
        seekSource(to, location, currentPlaybackState != PlaybackState.Finished)
    }

    private fun seekSource(source: InternalSource, location: Double, notify: Boolean) {
        seekService.seek(source, location, notify)
    }

    override fun seekAndNotify(position: Double, notify: Boolean) {
        timeShiftService.seek(position, notify)
        // Clearing the flag here means an explicit seek cancels a pending jump to 0.0 on the next
        // play().
        dvrWindowExceeded = false
    }

    override fun applyPlaybackSpeed(rate: Float) {
        // Negative rates are ignored. Unlike setPlaybackSpeed, zero is accepted here and removes
        // the override.
        if (rate < 0.0f) return
        playbackRate = rate

        if (rate == 0.0f) {
            // A rate of zero falls back to the configured playback speed
            exoPlayer.setPlaybackParameters(PlaybackParameters(getPlaybackSpeed(), exoPlayer.playbackParameters.pitch))
        } else {
            exoPlayer.setPlaybackParameters(PlaybackParameters(playbackRate, exoPlayer.playbackParameters.pitch))
        }
    }

    override fun seekWithMode(mode: SeekMode?) {
        // A null mode falls back to exact seeking.
        val seekParameters: SeekParameters = when (mode ?: SeekMode.Exact) {
            SeekMode.Exact -> SeekParameters.EXACT
            SeekMode.NextSync -> SeekParameters.NEXT_SYNC
            SeekMode.ClosestSync -> SeekParameters.CLOSEST_SYNC
            SeekMode.PreviousSync -> SeekParameters.PREVIOUS_SYNC
        }
        exoPlayer.setSeekParameters(seekParameters)
    }

    /**
     * Resets internal state.
     */
    private fun resetState() {
        // Runs once from init, before the listeners are attached.
        droppedFrames = 0
        dvrWindowExceeded = false
        seekPending = false
    }

    override fun getPlaybackSpeed(): Float = playbackSpeed

    // Number of video frames dropped so far
    override fun getQueueSize(): Int {
        return droppedFrames
    }
}
