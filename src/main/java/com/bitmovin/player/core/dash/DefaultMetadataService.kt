/*
 * Turns the active source's timed metadata into PlayerEvent.Metadata emissions by driving that
 * source's metadata TimelineController from player events. At construction and on each playlist
 * transition, the current controller gets a listener and is enabled, while the previous one is
 * detached and reset. Seek and time-shift starts disable it. Seeked, TimeShifted and the first
 * Playing event re-enable it and dispatch entries up to the playback time. TimeChanged advances it
 * in a main-scope coroutine, and dispose unregisters everything registered in init.
 */
package com.bitmovin.player.core.dash

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.runtime.TimelineController
import com.bitmovin.player.core.runtime.secondsToMillis
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class DefaultMetadataService(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceList,
    private val exoPlayer: ExoPlayerWrapper,
) : MetadataService {

    /**
     * Registered on the ExoPlayer wrapper both as a player listener and as a metadata-decoded
     * callback; its offsets are cleared on every playlist transition.
     */
    private val listener = MetadataEventRelay(
        scopeProvider,
        store,
        sourceProvider,
        eventEmitter,
        exoPlayer,
    )

    /**
     * Resolved on every access, so it always refers to the currently active source's channel, or
     * null when no source is active.
     */
    private val currentHolder: TimelineController<MetadataHolder>?
        get() = sourceProvider.activeSource?.metadataChannel

    private val scope = scopeProvider.createMainScope()

    /**
     * Starts true and is cleared by applyPlaybackTime, so only the first Playing after
     * construction, a transition or playback finish dispatches; later Playing events are ignored.
     */
    private var active = true

    init {
        exoPlayer.addListener(listener)
        exoPlayer.addMetadataDecodedCallback(listener)

        // There is no previous holder at construction, so this only attaches the listener to the
        // current holder and enables it.
        swapHolders(null, currentHolder)

        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.TimeShifted::class, ::onTimeShifted)
        eventEmitter.on(PlayerEvent.TimeShift::class, ::onTimeShift)
        eventEmitter.on(PlayerEvent.Seeked::class, ::onSeeked)
        eventEmitter.on(PlayerEvent.Seek::class, ::onSeek)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    override fun dispose() {
        // Cancelling the scope drops pending advanceTo coroutines; callbacks are removed in the
        // reverse order of their registration in init.
        listener.dispose()
        scope.cancel()
        exoPlayer.removeMetadataDecodedCallback(listener)
        exoPlayer.removeListener(listener)
        eventEmitter.apply {
            off(::onPlaylistTransition)
            off(::onPlaying)
            off(::onTimeShifted)
            off(::onTimeShift)
            off(::onSeeked)
            off(::onSeek)
            off(::onPlaybackFinished)
            off(::onTimeChanged)
        }
    }

    private fun disableCurrentHolder() {
        currentHolder?.disable()
    }

    /**
     * Set as the holder's listener by swapHolders; each entry the holder reaches is forwarded with
     * its metadata and type.
     */
    private fun onMetadataEncountered(time: Long, holder: MetadataHolder) {
        eventEmitter.emit(PlayerEvent.Metadata(holder.metadata, holder.type))
    }

    private fun onPlaylistTransition(playlistTransition: PlayerEvent.PlaylistTransition) {
        // Both sources are cast to InternalSource, so a source of any other type throws
        // ClassCastException here.
        val fromHolder = (playlistTransition.from as InternalSource).metadataChannel
        val toHolder = (playlistTransition.to as InternalSource).metadataChannel

        swapHolders(fromHolder, toHolder)

        // Re-arms Playing handling so the new source's holder gets dispatched to its playback
        // time.
        active = true
        listener.clearOffsets()
    }

    private fun swapHolders(
        oldHolder: TimelineController<MetadataHolder>?,
        newHolder: TimelineController<MetadataHolder>?,
    ) {
        oldHolder?.let {
            it.setListener(null)
            it.reset()
        }
        newHolder?.let {
            it.setListener(::onMetadataEncountered)
            it.enable()
        }
    }

    private fun onPlaying(playing: PlayerEvent.Playing) {
        if (!active) return
        applyPlaybackTime(playing.time)
    }

    private fun onSeek(seek: PlayerEvent.Seek) {
        // The holder stays disabled until onSeeked or onTimeShifted re-enables it through
        // applyPlaybackTime.
        disableCurrentHolder()
    }

    private fun onTimeShift(seek: PlayerEvent.TimeShift) {
        disableCurrentHolder()
    }

    private fun onSeeked(seeked: PlayerEvent.Seeked) {
        // Reads the time from the state store instead of the event.
        applyPlaybackTime(store.playbackState.time.value)
    }

    private fun onTimeShifted(timeShifted: PlayerEvent.TimeShifted) {
        applyPlaybackTime(store.playbackState.time.value)
    }

    private fun onPlaybackFinished(playbackFinished: PlayerEvent.PlaybackFinished) {
        currentHolder?.reset()
        active = true
    }

    private fun onTimeChanged(timeChanged: PlayerEvent.TimeChanged) {
        // The holder is captured when the event arrives, and the time is converted from seconds to
        // milliseconds, so 10.0 s becomes 10000.
        currentHolder?.let {
            scope.launch {
                it.advanceTo(timeChanged.time.secondsToMillis())
            }
        }
    }

    /**
     * Clears active, so later Playing events are ignored until a playlist transition or playback
     * finish sets it again. A null time only re-enables the holder; otherwise it seeks the holder
     * to the time in milliseconds, e.g. 2.5 s becomes 2500.
     */
    private fun applyPlaybackTime(playbackTime: Double?) {
        active = false
        if (playbackTime == null) {
            currentHolder?.enable()
            return
        }

        // Enabled before dispatchUntil, matching the disable done when the seek or time shift
        // started.
        currentHolder?.enable()
        currentHolder?.dispatchUntil(playbackTime.secondsToMillis())
    }
}
