/*
 * Turns seek requests from the player state store into ExoPlayer seeks plus seek and time-shift
 * events. The seekRequest flow is collected on a main scope; each value first reports the current
 * time, then emits events and seeks. lastMode remembers the last public request so the NoSeek
 * value that follows emits the matching Seeked or TimeShifted event. dispose cancels the scope,
 * which stops the collection.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowIndexBySourceId
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback2.ApiVisibility
import com.bitmovin.player.core.playback2.SeekRequest
import com.bitmovin.player.core.runtime.secondsToMillis
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SeekController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceList,
    private val exoPlayer: ExoPlayerWrapper,
    private val playbackTimeTranslator: PlaybackTimeTranslator,
) : Disposable {
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    /**
     * Set only for public-origin requests, so a NoSeek after an internal-only seek emits no
     * completion event.
     */
    private var lastMode: SeekRequest? = null

    init {
        store.playbackState.seekRequest.flow
            .onEach(::processPlayheadModeChange)
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun processPlayheadModeChange(mode: SeekRequest) {
        // Reported before any seek is issued, while the playhead is still at the old position.
        playbackTimeTranslator.reportCurrentTime()
        when (mode) {
            is SeekRequest.Seek -> {
                if (mode.origin == ApiVisibility.Public) {
                    lastMode = mode

                    // The Seek event is emitted before ExoPlayer is asked to seek.
                    eventEmitter.emit(mode.toSeekEvent())
                }

                val windowIndex =
                    exoPlayer.currentTimeline
                        .findWindowIndexBySourceId(mode.to.sourceId)
                        ?: error("No window index found for seek target ${mode.to}")
                // The target position is converted from seconds to milliseconds for ExoPlayer, for
                // example 12.5 becomes 12500.
                exoPlayer.seekTo(windowIndex, mode.to.position.secondsToMillis())
            }
            is SeekRequest.TimeShift -> {
                if (mode.origin == ApiVisibility.Public) {
                    lastMode = mode

                    eventEmitter.emit(mode.toTimeShiftEvent())
                }

                val sourceStore =
                    store.getOrCreateObject<SourceStore2>(SourceStore2::class, store.playbackState.activeSourceId.value)
                // The cast assumes the active source has live window information; any other window
                // type throws ClassCastException.
                val windowInformation = sourceStore.windowInformation.value as LiveWindowInformation
                val calculatedSeekPosition =
                    LiveSeekCalculator.calculateSeekTarget(windowInformation, mode.to, sourceProvider.defaultSource.config.type)

                exoPlayer.seekTo(calculatedSeekPosition.secondsToMillis())
            }
            is SeekRequest.NoSeek -> {
                when (lastMode) {
                    is SeekRequest.Seek -> eventEmitter.emit(PlayerEvent.Seeked())
                    is SeekRequest.TimeShift -> eventEmitter.emit(PlayerEvent.TimeShifted())
                    else -> {}
                }
                // Cleared so a repeated NoSeek emits no second completion event.
                lastMode = null
            }
        }
    }

    private fun SeekRequest.Seek.toSeekEvent(): PlayerEvent.Seek =
        PlayerEvent.Seek(
            SeekPosition(sourceProvider.getSourceByUrl(from.sourceId), from.position),
            SeekPosition(sourceProvider.getSourceByUrl(to.sourceId), to.position),
        )

    private fun SeekRequest.TimeShift.toTimeShiftEvent(): PlayerEvent.TimeShift =
        PlayerEvent.TimeShift(from, to)
}
