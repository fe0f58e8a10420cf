/*
 * Contract for publishing and subscribing to private events. The listener-based defaults turn a
 * TypedEventListener into its onEvent function and register it, either under an event class key or
 * without one.
 */
package com.bitmovin.player.core.events

import kotlin.reflect.KClass

internal interface PrivateEventSubscriber<I : PrivateEvent> {
    fun <E : I> subscribe(eventListener: TypedEventListener<E>) {
        subscribeAction(eventListener::onEvent)
    }
    fun <E : I> subscribeToKey(key: KClass<*>, action: (E) -> Unit)
    fun <E : I> subscribeToClass(eventClass: Class<E>, eventListener: TypedEventListener<E>) {
        subscribeToKey(eventClass.kotlin, eventListener::onEvent)
    }
    fun <E : I> subscribeAction(action: (E) -> Unit)
    fun <E : I> publish(event: E)
}
