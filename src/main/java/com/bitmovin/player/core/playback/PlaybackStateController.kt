/*
 * Follows the store's playback state on the main scope. For each new state it reports the current
 * time, drives the local or cast playback controls, and emits player events that depend on the
 * transition from the previous state. lastState holds the previous state, and wasStalled records
 * whether the latest stall interrupted active playback. The controls are chosen on each call from
 * the connection state, so a connected or connecting cast session receives play and pause. dispose
 * cancels the scope, which stops collection.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback2.PlaybackState as Playback
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.PlaybackTimeTranslator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Observer that handles changes to player's playback state.
 * Listens to playback state changes and calls the corresponding playback service method.
 * Emits playback-related player events.
 */
internal class PlaybackStateController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val localPlaybackService: PlaybackControls,
    private val castPlaybackService: PlaybackControls?,
    private val playbackTimeTranslator: PlaybackTimeTranslator,
) : Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope()

    private var lastState: Playback = store.playbackState.state.value
    /**
     * True only when the last stall began while Playing; it is read when playback resumes from a
     * stall.
     */
    private var wasStalled = false

    private val isCasting: Boolean get() = store.state.connectionState.value.isConnectedOrConnecting()

    private val currentTime: Double get() = store.playbackState.time.value

    private val activePlaybackService: PlaybackControls
        get() = if (isCasting) castPlaybackService!! else localPlaybackService

    init {
        lastState = store.playbackState.state.value
        store.playbackState.state.flow
            .onEach(::processPlaybackUpdate)
            .launchIn(scope)
    }

    override fun dispose() = scope.cancel()

    private fun processPlaybackUpdate(state: Playback) {
        // The current time is reported on every state change, before the change is handled.
        playbackTimeTranslator.reportCurrentTime()

        when (state) {
            Playback.Play -> onPlay()
            Playback.Paused -> onPaused()
            Playback.Finished -> onPlaybackFinished()
            Playback.Playing -> onPlaying()
            Playback.Stalled -> onStallStarted()
            else -> {
                // no-op for other Playback changes
            }
        }

        // Updated after the handlers run so that they can compare against the previous state.
        lastState = state
    }

    private fun onPlay() {
        activePlaybackService.play()
    }

    private fun onPlaying() {
        activePlaybackService.play()
        when (lastState) {
            Playback.Stalled -> {
                eventEmitter.emit(PlayerEvent.StallEnded())
                // Playing → Stalled → Playing emits StallStarted and then StallEnded with no
                // second Playing. A stall entered from any other state, for example Play → Stalled
                // → Playing, emits StallEnded followed by Playing.
                if (!wasStalled) {
                    eventEmitter.emit(PlayerEvent.Playing(currentTime))
                    if (isCasting) {
                        eventEmitter.emit(PlayerEvent.CastPlaying())
                    }
                }
            }
            else -> {
                eventEmitter.emit(PlayerEvent.Playing(currentTime))
                if (isCasting) {
                    eventEmitter.emit(PlayerEvent.CastPlaying())
                }
            }
        }
    }

    private fun onPlaybackFinished() {
        eventEmitter.emit(PlayerEvent.PlaybackFinished())
        if (isCasting) {
            eventEmitter.emit(PlayerEvent.CastPlaybackFinished())
        }
    }

    private fun onPaused() {
        // Pausing during a stall closes it with StallEnded before the controls are paused.
        if (lastState == Playback.Stalled) {
            eventEmitter.emit(PlayerEvent.StallEnded())
        }
        activePlaybackService.pause()
    }

    private fun onStallStarted() {
        wasStalled = lastState == Playback.Playing
        eventEmitter.emit(PlayerEvent.StallStarted())
    }
}
