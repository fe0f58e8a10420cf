package com.bitmovin.player.core.events

import com.bitmovin.player.event.PrivateCastEvent

/**
 * The emitter of a cast session's private events: the cast internals publish [PrivateCastEvent]s
 * through it and subscribe to them by class.
 */
internal interface PrivateCastEmitter : PrivateEventSubscriber<PrivateCastEvent> {
    /**
     * Removes the subscriptions made with the same action.
     */
    fun <E : PrivateCastEvent> unsubscribe(action: (E) -> Unit)
}
