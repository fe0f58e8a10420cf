package com.bitmovin.player.core.events

/**
 * Listener object for one private event type.
 */
internal fun interface TypedEventListener<E> {
    /**
     * Receives each event of the type this listener was registered for.
     */
    fun onEvent(event: E)
}
