/*
 * Emitter for player events that passes each emitted event straight to the inherited dispatch.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

internal open class PlayerEventEmitter(mainHandler: Handler) :
    BaseEventEmitter<Event, PrivateEvent>(mainHandler), EventEmitter2 {

    override fun <E : Event> emit(event: E) = dispatch(event)
}
