/*
 * Joins the internal and Java-facing emitter contracts with listener management, so listeners can
 * be added for every event or for one event class and removed by the same action.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.JavaEventEmitter
import com.bitmovin.player.core.internal.InternalEventEmitter
import kotlin.reflect.KClass

internal interface ListenableEventEmitter<T : Event> : InternalEventEmitter<T>, JavaEventEmitter {

    fun removeListener(action: (T) -> Unit)

    fun addCatchAllListener(action: (T) -> Unit)

    fun <E : T> addTypedListener(eventClass: KClass<E>, action: (E) -> Unit)

    fun <E : T> removeTypedListener(eventClass: KClass<E>, action: (E) -> Unit)
}
