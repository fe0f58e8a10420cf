package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.internal.InternalEventEmitter
import kotlin.reflect.KClass

/**
 * The player's own event emitter. Filters decide, by event class, which events reach the library's
 * internal subscribers; subscribers added through the public API always receive every event.
 */
interface EventEmitter2 : InternalEventEmitter<Event>, EventEmitter {
    /**
     * A source event emitted on the player goes to the player's subscribers like any other event.
     */
    override fun <E : SourceEvent> emit(event: E) = emit<Event>(event)

    /**
     * Adds [filter]; while it is present, internal subscribers only get events it accepts.
     */
    fun addFilter(filter: (KClass<*>) -> Boolean)

    /**
     * Takes [filter] out again, so the events it rejected reach internal subscribers again.
     */
    fun setFilter(filter: (KClass<*>) -> Boolean)
}
