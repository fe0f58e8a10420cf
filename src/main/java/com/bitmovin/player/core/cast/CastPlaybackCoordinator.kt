/*
 * Hands playback between the local player and a cast device, driven by player and private cast
 * events subscribed in init and removed in detach. While waiting for a device, it records whether
 * local playback was playing and pauses it. When casting starts, it loads the whole source list as
 * a remote playlist with the local speed, that play flag and a start time. When casting stops, it
 * may resume local playback and carries the remote position or time shift back to the local
 * player.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.core.events.PrivateCastEmitter
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.factory.PlaylistController
import com.bitmovin.player.core.playback.CastPlayer
import com.bitmovin.player.core.playback.LocalPlayer
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlaybackCoordinator(
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceList,
    private val playlist: PlaylistController,
    private val localPlaybackService: PlaybackControls,
    private val localPlayer: LocalPlayer,
    private val remoteSourceLoader: CastSourceLoader,
    private val remotePlayer: CastPlayer,
    private val castEventEmitter: PrivateCastEmitter,
) {

    /**
     * Captured in onCastWaitingForDevice and passed to loadPlaylist as the autoplay flag when the
     * remote playlist is loaded.
     */
    private var wasPlaying = false
    /**
     * Set once local playback has emitted Playing and never cleared here, so it decides whether
     * onCastStarted uses the current local time.
     */
    private var hasPlayed = false

    init {
        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.CastStarted::class, ::onCastStarted)
        eventEmitter.on(PlayerEvent.CastWaitingForDevice::class, ::onCastWaitingForDevice)
        castEventEmitter.subscribeToKey(PrivateCastEvent.CastStopping::class, ::onCastStopping)
    }

    fun detach() {
        eventEmitter.off(::onPlaying)
        eventEmitter.off(::onCastWaitingForDevice)
        eventEmitter.off(::onCastStarted)
        castEventEmitter.unsubscribe(::onCastStopping)
    }

    private fun onPlaying(playing: PlayerEvent.Playing) {
        hasPlayed = true
    }

    private fun onCastStopping(stopping: PrivateCastEvent.CastStopping) {
        // Local playback resumes only when the stored state is still active and not only preloaded.
        if (store.playbackState.state.value.isActive() &&
            !store.playbackState.preload.value
        ) {
            // Resume local playback if the stored playback state is still active.
            localPlaybackService.play()
        }

        // Carry the remote position over to the local player.
        sourceProvider.activeSource?.let {
            if (remotePlayer.isLive) {
                localPlayer.timeShift(remotePlayer.timeShift)
            } else {
                // Seeks through the playlist controller so the position applies to the active
                // source; the fallback branch below seeks the local player directly.
                playlist.seek(it, remotePlayer.currentTime)
            }
        } ?: run {
            InternalLogger.debug("Active source was not found when transitioning from cast-enabled connected device to local playback. Applying default behaviour.")
            if (remotePlayer.isLive) {
                localPlayer.timeShift(remotePlayer.timeShift)
            } else {
                localPlayer.seek(remotePlayer.currentTime)
            }
        }
    }

    private fun onCastStarted(started: PlayerEvent.CastStarted) {
        val activeSource = sourceProvider.activeSource
        val playlistConfig = PlaylistConfig(sourceProvider.sources)
        val playbackSpeed = localPlayer.playbackSpeed.toDouble()

        // Before any local playback, the source's configured start offset is used; if that is
        // null, loadPlaylist falls back to the active source's offset itself.
        val startTime = if (hasPlayed) {
            localPlayer.currentTime
        } else {
            activeSource?.config?.options?.effectiveStartOffset
        }

        remoteSourceLoader.loadPlaylist(
            playlistConfig = playlistConfig,
            playbackSpeed = playbackSpeed,
            wasPlaying = wasPlaying,
            startTime = startTime,
        )
    }

    private fun onCastWaitingForDevice(device: PlayerEvent.CastWaitingForDevice) {
        wasPlaying = localPlayer.isPlaying

        // Paused only after wasPlaying is read, because pausing first would make isPlaying report
        // false.
        localPlaybackService.pause()
    }
}
