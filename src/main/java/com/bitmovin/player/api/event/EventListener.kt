package com.bitmovin.player.api.event

/**
 * Listener for one event type, for callers that subscribe with a listener object instead of a lambda.
 */
fun interface EventListener<E> {
    /**
     * Used by JavaEventEmitter, whose callers pass listener objects instead of lambdas.
     */
    fun onEvent(event: E)
}
