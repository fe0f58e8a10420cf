/*
 * Emitter for player events whose private channel carries PrivateCastEvent, and emit hands each
 * event straight to the inherited dispatch.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.event.PrivateCastEvent

internal class PrivateCastEventEmitter(mainHandler: Handler) :
    BaseEventEmitter<Event, PrivateCastEvent>(mainHandler), PrivateCastEmitter {

    override fun <E : Event> emit(event: E) = dispatch(event)
}
