package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.SourceEvent

/**
 * Emitter of one source's events; what it emits also reaches the player while the source is
 * active.
 */
interface InternalEventEmitter : com.bitmovin.player.core.internal.InternalEventEmitter<SourceEvent>

/**
 * The source event emitter as the source's components see it.
 */
interface EventEmitter3 : InternalEventEmitter

/**
 * Takes source events: a source's own emitter, or the player's emitter for the source-level calls
 * made on the player (such as the low latency setters it does not support).
 */
interface EventEmitter {
    /**
     * Both a source's own emitter and the player's emitter take source events through this one
     * call.
     */
    fun <E : SourceEvent> emit(event: E)
}

/**
 * A source emitter that can be subscribed to and can also take source events from outside.
 */
interface ScopedSourceEventEmitter : EventEmitter3, EventEmitter

/**
 * The source emitter that the player is handed, so it can forward the active source's events.
 */
interface SourceEventEmitter : ScopedSourceEventEmitter {
    /**
     * The player emitter that events of the active source are forwarded to.
     */
    fun setPlayerEventEmitter(playerEventEmitter: EventEmitter2)
}
