/*
 * Emits VideoQualityChanged events for the selected video quality, adjusted for connection state.
 * One coroutine watches the connection state and another watches the configured selected quality.
 * Both run on the main scope and share `selectedQuality` and `wasConnected`. On Connected, the
 * selected quality is reported as changing to the default, and on a later Disconnected it changes
 * back.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.state.ExtendedPlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SelectedVideoQualityProcessor(
    private val sourceStore: ExtendedPlayerState,
    private val eventEmitter: EventEmitter,
    private val trackSelector: CodecAwareTrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {

    private var selectedQuality = VideoQualityDefaults.defaultQuality
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Set on Connected and cleared on Disconnected or by the next quality change, so a
     * Disconnected without a prior Connected emits nothing.
     */
    private var wasConnected = false

    init {
        this.scope.launch {
            sourceStore.state.connectionState.flow.collect {
                if (it == ConnectionState.Connected) {
                    wasConnected = true
                    emitChange(selectedQuality, VideoQualityDefaults.defaultQuality)
                } else if (it == ConnectionState.Disconnected && wasConnected) {
                    wasConnected = false
                    emitChange(VideoQualityDefaults.defaultQuality, selectedQuality)
                }
            }
        }

        this.scope.launch {
            sourceStore.config.selectedVideoQuality.flow.collect {
                onQualityChanged(it)
            }
        }
    }

    private fun onQualityChanged(quality: VideoQuality) {
        // Repeats of the current quality neither refresh tracks nor emit an event.
        if (quality == selectedQuality) return

        trackSelector.refreshTracks()
        // While connected, listeners last saw the default quality, so that is the old value.
        // Clearing the flag also stops the later Disconnected from emitting again.
        val oldQuality = if (wasConnected) {
            wasConnected = false
            VideoQualityDefaults.defaultQuality
        } else {
            selectedQuality
        }
        emitChange(oldQuality, quality)
        selectedQuality = quality
    }

    private fun emitChange(oldQuality: VideoQuality, newQuality: VideoQuality) {
        // For example, connecting while the default is already selected emits nothing.
        if (newQuality == oldQuality) return

        eventEmitter.emit(SourceEvent.VideoQualityChanged(oldQuality, newQuality))
    }

    override fun dispose() {
        scope.cancel()
    }
}
