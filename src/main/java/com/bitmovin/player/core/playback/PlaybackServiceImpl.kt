package com.bitmovin.player.core.playback

import android.os.Handler
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.playlist.ReplayMode
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastPlayer
import com.bitmovin.player.core.cast.CastSourceLoader
import com.bitmovin.player.core.cast.getConnectedSession
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.event.PrivateCastEvent
import com.google.android.gms.cast.framework.CastContext

/**
 * Playback controls while casting: commands go to the receiver through the cast player and the
 * session's remote media client, live state comes from the last state the receiver reported.
 */
internal class PlaybackServiceImpl(
    store: PlayerStateHolder,
    private val sourceProvider: SourceList,
    private val remoteSourceLoader: CastSourceLoader,
    private val castContext: CastContext,
    private val castPlayer: CastPlayer,
    private val mainHandler: Handler,
    eventEmitter: EventEmitter2,
    private val configService: PlayerContext,
) : PlaybackControls {
    /**
     * Holds the default PlayerState until the receiver first reports a state, so isLive reads that
     * default until then.
     */
    private var playerState = PlayerState()
    private var playbackSpeed = 1.0f

    /** Zero means no rate override is set, and playbackSpeed applies. */
    private var playbackRate = 0.0f

    /**
     * Kept in a field so that dispose can unsubscribe the same instance that init subscribed.
     */
    private val stateListener = { event: PrivateCastEvent.PlayerState -> playerState = event.playerState }

    init {
        // The subscription lasts until dispose; an instance that is never disposed stays
        // subscribed to the cast player.
        castPlayer.subscribeToKey(PrivateCastEvent.PlayerState::class, stateListener)
    }

    override fun isLive(): Boolean = playerState.isLive

    /**
     * Runs on the main handler's thread. With no connected session or no remote media client, the
     * call does nothing.
     */
    override fun play() = ThreadingUtil.runOnMainThread(mainHandler) {
        castContext.getConnectedSession()?.remoteMediaClient?.play()
    }

    override fun pause() = ThreadingUtil.runOnMainThread(mainHandler) {
        castContext.getConnectedSession()?.remoteMediaClient?.pause()
    }

    override fun seek(position: Double) = seekAndNotify(position, true)

    // The receiver reports the new position itself, so there is nothing to announce here.
    override fun seekAndNotify(timeSeconds: Double, emitChanges: Boolean) {
        // A seek reloads the active source on the receiver at the new time, and emitChanges is
        // ignored. With no active source nothing is sent.
        sourceProvider.activeSource?.let { castPlayer.load(it, timeSeconds) }
    }

    override fun seekToPosition(internalSource: InternalSource, position: Double) =
        castPlayer.load(internalSource, position)

    override fun timeShift(position: Double) = castPlayer.timeShift(position)

    override fun timeShiftAndNotify(offsetSeconds: Double, emitChanges: Boolean) =
        castPlayer.timeShift(offsetSeconds)

    // The receiver seeks where it is told; it has no sync-frame modes.
    override fun seekWithMode(mode: SeekMode) = Unit

    override fun setPlaybackSpeed(speed: Float) {
        // Zero and negative speeds are ignored, so playbackSpeed always holds the last positive
        // speed.
        if (speed <= 0.0f) return
        playbackSpeed = speed
        // While an override is set, the speed is stored but not sent. It takes effect once the
        // override is cleared.
        if (playbackRate == 0.0f) castPlayer.setPlaybackSpeed(speed)
    }

    override fun applyPlaybackSpeed(playbackSpeed: Float) {
        // Negative values are rejected, and zero clears the override. Example: after
        // setPlaybackSpeed(1.5), applyPlaybackSpeed(2) sends 2, then applyPlaybackSpeed(0) sends
        // 1.5 again.
        if (playbackSpeed < 0.0f) return
        playbackRate = playbackSpeed
        castPlayer.setPlaybackSpeed(if (playbackSpeed == 0.0f) this.playbackSpeed else playbackSpeed)
    }

    override fun getPlaybackSpeed(): Float = playbackSpeed

    // The receiver does not report dropped frames.
    override fun getQueueSize(): Int = 0

    /** Loads the playlist again on the receiver, paused, from the source the replay mode names. */
    override fun release() {
        val sources = sourceProvider.sources
        // With an empty source list, lastIndex is -1.
        val startIndex = if (configService.playlistOptions.replayMode == ReplayMode.LastSource) sources.lastIndex else 0
        remoteSourceLoader.loadPlaylist(
            playlistConfig = PlaylistConfig(sources),
            playbackSpeed = playbackSpeed.toDouble(),
            wasPlaying = false,
            startIndex = startIndex,
            startTime = 0.0,
            forceReload = true,
        )
    }

    override fun dispose() {
        // Removes the listener registered in init.
        castPlayer.unsubscribe(stateListener)
    }
}
