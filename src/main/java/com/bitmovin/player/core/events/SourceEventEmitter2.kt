package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.playback.InternalSource

internal class SourceEventEmitter2(mainHandler: Handler) : 
    BaseEventEmitter<SourceEvent, PrivateEvent>(mainHandler), SourceEventEmitter {

    /**
     * Both fields must be set before the first emit, or lateinit throws.
     */
    private lateinit var source: InternalSource
    private lateinit var playerEventEmitter: EventEmitter2

    fun setSource(source: InternalSource) {
        this.source = source
    }

    override fun setPlayerEventEmitter(playerEventEmitter: EventEmitter2) {
        this.playerEventEmitter = playerEventEmitter
    }

    /**
     * The event reaches source subscribers whether or not the source is active; the player sees it
     * only while it is active, checked at emit time.
     */
    override fun <E : SourceEvent> emit(event: E) {
        // always emit event on source
        dispatch(event)

        // only forward if the source is active
        if (source.isActive) {
            // forward event to PlayerEventEmitter so it ends up on Player as well
            playerEventEmitter.emit(event)
        }
    }
}
