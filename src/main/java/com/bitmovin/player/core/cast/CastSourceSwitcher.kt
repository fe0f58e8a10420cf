/*
 * Keeps track of the source the cast session is attached to and reports every change to the
 * session binder as a previous/new pair. A source switch goes through attach, while a CastStopped
 * event detaches by binding the previous source to null; the listener registered at construction
 * stays active until dispose.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.factory.SessionBinder
import com.bitmovin.player.core.playback.InternalSource

internal class CastSourceSwitcher(
    private val eventEmitter: EventEmitter2,
    private val playlistTransitioningService: SessionBinder,
) : SessionAttachable {

    private var activeSource: InternalSource? = null

    init {
        eventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
    }

    override fun attach(source: InternalSource?) {
        val previousSource = activeSource
        activeSource = source
        playlistTransitioningService.bind(previousSource, source)
    }

    override fun dispose() {
        eventEmitter.off(::onCastStopped)
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        val previousSource = activeSource
        activeSource = null
        playlistTransitioningService.bind(previousSource, null)
    }
}
