/*
 * Turns IMA ad callbacks into player playback events. A skip-at callback emits Play and sets a
 * flag, after which break progress emits Playing. Time updates emit Paused or TimeChanged. Loading
 * a source clears the flag, so Playing stays silent until the next skip-at callback.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.EventEmitter2

internal class PlaybackEventForwarder(
    private val eventEmitter: EventEmitter2,
) : ImaAdEventListener {

    private var playbackStarted: Boolean = false

    override fun onSourceLoaded(sourceConfig: SourceConfig) {
        playbackStarted = false
    }

    /**
     * Progress before any skip-at call since the last source load emits nothing.
     */
    override fun onAdBreakProgress(duration: Double) {
        if (playbackStarted) {
            eventEmitter.emit(PlayerEvent.Playing(duration))
        }
    }

    override fun onAdBreakSkipAt(duration: Double) {
        eventEmitter.emit(PlayerEvent.Play(duration))
        playbackStarted = true
    }

    override fun onAdTimeUpdated(duration: Double) {
        eventEmitter.emit(PlayerEvent.Paused(duration))
    }

    override fun onAdTimeUpdatedWithDuration(position: Double, duration: Double) {
        // Only the position is forwarded; the duration argument is not used.
        eventEmitter.emit(PlayerEvent.TimeChanged(position))
    }
}
