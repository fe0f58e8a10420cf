/*
 * Wraps a Player, delegating all Player members to it, and turns the player's own events into
 * AdEventListener calls for a registered set of listeners. The init block subscribes the handlers
 * once, and each handler fans its event out to the current listener set. TimeChanged events
 * instead go to an AdQuartileTracker. loadUrl builds a source config, tells listeners, loads it
 * and rearms firstPlayPending.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.ads2.AdEventListener

internal class PlayerWrapper(private val player: Player) : Player by player {
    /**
     * The tracker gets function references rather than values, so each call reads the listener
     * set, time and duration as they are at that moment.
     */
    private val adTimeTracker = AdQuartileTracker(
        getVideoAdPlayerCallbacks = ::videoAdPlayerCallbacks,
        getCurrentTime = ::currentTime,
        getDuration = ::duration,
    )
    /**
     * Held as an immutable set that is replaced on add and remove, so a listener added twice is
     * kept once.
     */
    private var videoAdPlayerCallbacks = setOf<AdEventListener>()
    private var firstPlayPending: Boolean = true
    init {
        on(PlayerEvent.Error::class, ::onError)
        on(PlayerEvent.Paused::class, ::onPaused)
        on(PlayerEvent.Play::class, ::onPlay)
        on(PlayerEvent.Playing::class, ::onPlaying)
        on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        on(SourceEvent.Loaded::class, ::onSourceLoaded)
        on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    fun addVideoAdPlayerCallback(videoAdPlayerCallback: AdEventListener) {
        videoAdPlayerCallbacks += videoAdPlayerCallback
    }

    fun notifyContentComplete() {
        videoAdPlayerCallbacks.forEach { it.onContentComplete() }
    }

    fun notifyPlaybackReset() {
        videoAdPlayerCallbacks.forEach { it.onAdBreakSkipped() }
    }

    private fun notifyError() {
        videoAdPlayerCallbacks.forEach { it.onAdBreakFinished() }
    }

    // region Event handling
    private fun onError(error: PlayerEvent.Error) {
        notifyError()
    }

    private fun onPaused(paused: PlayerEvent.Paused) {
        videoAdPlayerCallbacks.forEach { it.onAdTimeUpdated(paused.time) }
    }

    private fun onPlay(play: PlayerEvent.Play) {
        videoAdPlayerCallbacks.forEach {
            // Only the first Play after construction or after loadUrl reports a break start. Every
            // later Play reports a skip at the play time.
            if (firstPlayPending) it.onAdBreakStarted() else it.onAdBreakSkipAt(play.time)
        }
        firstPlayPending = false
    }

    private fun onPlaying(playing: PlayerEvent.Playing) {
        videoAdPlayerCallbacks.forEach {
            it.onAdBreakProgress(playing.time)
        }
    }

    private fun onPlaybackFinished(finished: PlayerEvent.PlaybackFinished) {
        videoAdPlayerCallbacks.forEach {
            it.onAdError()
        }
    }

    private fun onSourceLoaded(loaded: SourceEvent.Loaded) {
        videoAdPlayerCallbacks.forEach { it.onAdClicked() }
    }

    private fun onTimeChanged(changed: PlayerEvent.TimeChanged) {
        adTimeTracker.onEvent(changed)
    }
    // endregion Event handling

    fun loadUrl(url: String) {
        val sourceConfig = try {
            SourceConfig.fromUrl(url)
        } catch (e: IllegalArgumentException) {
            // fall back to a progressive source when fromUrl rejects the url
            SourceConfig(url, SourceType.Progressive)
        }
        // Listeners hear about the config before load is called on it.
        videoAdPlayerCallbacks.forEach { it.onSourceLoaded(sourceConfig) }
        load(sourceConfig)
        // Reset after load so the next Play is reported as onAdBreakStarted again.
        firstPlayPending = true
    }

    fun removeVideoAdPlayerCallback(videoAdPlayerCallback: AdEventListener) {
        videoAdPlayerCallbacks -= videoAdPlayerCallback
    }
}
