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

interface EventEmitter : EventEmitter3

interface ScopedSourceEventEmitter : EventEmitter

interface SourceEventEmitter : ScopedSourceEventEmitter {
    /**
     * The player emitter that events of the active source are forwarded to.
     */
    fun setPlayerEventEmitter(playerEventEmitter: EventEmitter2)
}
