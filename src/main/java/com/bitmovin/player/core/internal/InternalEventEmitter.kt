package com.bitmovin.player.core.internal

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter

/**
 * An event emitter the library itself emits through; subscribers use the [EventEmitter] side.
 */
interface InternalEventEmitter<T : Event> : EventEmitter<T> {
    /**
     * Emits to the subscribers that registered through the EventEmitter side.
     */
    fun <E : T> emit(event: E)
}
