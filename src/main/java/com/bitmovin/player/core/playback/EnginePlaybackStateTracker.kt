package com.bitmovin.player.core.playback

import androidx.media3.common.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.SeekRequest
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.state.PlaybackAction
import com.bitmovin.player.core.state.PlayerStateHolder

/**
 * Carries what the local engine does into the store's playback state: a requested play becomes
 * Playing once the engine plays, Stalled while it buffers and Playing again after; the end of the
 * content is Finished, and a pause the engine makes on its own (audio focus, output change) is
 * Paused. Each change of the engine's play-when-ready is reported as Play or Paused at the
 * current time; the store's playback state controller reports the rest. A seek or time shift the
 * engine started ends, in the store, once the engine is ready (or ended, or idle) again.
 */
internal class EnginePlaybackStateTracker(
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {
    private val state: PlaybackState get() = store.playbackState.state.value
    private val time: Double get() = store.playbackState.time.value
    /**
     * Set by a seek discontinuity and cleared in endSeek, so NoSeek is dispatched at most once for
     * each seek.
     */
    private var seeking = false

    private val listener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (playWhenReady) {
                eventEmitter.emit(PlayerEvent.Play(time))
            } else {
                eventEmitter.emit(PlayerEvent.Paused(time))
                // Only an active store state becomes Paused. Any other state keeps its value when
                // play-when-ready drops.
                if (state.isActive()) update(PlaybackState.Paused)
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Only a requested play or a stall turns into Playing. Other states are left to the
            // store's controller.
            if (isPlaying && (state == PlaybackState.Play || state == PlaybackState.Stalled)) {
                update(PlaybackState.Playing)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> if (state == PlaybackState.Playing) update(PlaybackState.Stalled)
                Player.STATE_ENDED -> if (state != PlaybackState.Finished) update(PlaybackState.Finished)
                else -> Unit
            }
            // Ready, ended and idle each end a pending seek. Buffering keeps it open until the
            // next state change.
            if (playbackState != Player.STATE_BUFFERING) endSeek()
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            if (reason != Player.DISCONTINUITY_REASON_SEEK) return
            seeking = true
            // A seek that lands without buffering may bring no further state change, so it has to
            // end here.
            if (exoPlayer.playbackState != Player.STATE_BUFFERING) endSeek()
        }
    }

    init {
        // Stays registered until dispose. Without dispose, the engine keeps calling this tracker.
        exoPlayer.addListener(listener)
    }

    private fun endSeek() {
        if (!seeking) return
        seeking = false
        store.dispatch(PlaybackAction.SetPlayheadMode(SeekRequest.NoSeek))
    }

    private fun update(newState: PlaybackState) {
        store.dispatch(PlaybackAction.UpdatePlayback(newState))
    }

    override fun dispose() {
        exoPlayer.removeListener(listener)
    }
}
