package com.bitmovin.player.api.event

import kotlin.reflect.KClass

/**
 * Subscription side of an event source, typed by the events [E] it emits.
 */
interface EventEmitter<E : Event> {
    /**
     * Calls [action] for every event of [eventClass] until it is removed.
     */
    fun <T : E> on(eventClass: KClass<T>, action: (T) -> Unit)

    /**
     * Calls [action] for the next event of [eventClass] only.
     */
    fun <T : E> next(eventClass: KClass<T>, action: (T) -> Unit)

    /**
     * Removes [action] from the subscriptions to [eventClass].
     */
    fun <T : E> off(eventClass: KClass<T>, action: (T) -> Unit)

    /**
     * Removes [action] from every event class it was added for.
     */
    fun <T : E> off(action: (T) -> Unit)
}

/**
 * Subscribes [action] to the event type given as type argument.
 */
inline fun <reified E : Event> EventEmitter<in E>.on(noinline action: (E) -> Unit) {
    // The reified type argument supplies the class, so on<PlayerEvent.Ready> { } equals
    // on(PlayerEvent.Ready::class) { }. The in-projection lets an EventEmitter<PlayerEvent> accept
    // a subtype like Ready.
    on(E::class, action)
}
