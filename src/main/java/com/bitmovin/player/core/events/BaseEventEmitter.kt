/*
 * Event hub with three registries: typed subscriptions per event class, each split into internal
 * and external lists; catch-all subscriptions; and private subscriptions keyed by class. Every
 * registry change happens under the emitter's lock, and typed and keyed lists are replaced by new
 * lists rather than changed. dispatch() and publish() run delivery on the handler's thread. Typed
 * delivery collects targets under the lock, removes one-shot subscriptions, then runs the actions
 * after releasing it. EventListener objects are wrapped once in lambdas kept in listenerActions,
 * so add and remove calls see the same action.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import kotlin.reflect.KClass

/**
 * Keeps the subscriptions of one emitter and delivers its events on the thread of [mainHandler].
 *
 * Subscriptions made through [on]/[next] are the library's internal ones; those made through the
 * listener calls ([addTypedListener], [addCatchAllListener], the [EventListener] overloads) are
 * external. Filters only hold back events from internal subscribers.
 * Private events [P] travel on their own path ([publish] and the subscribe calls).
 */
internal abstract class BaseEventEmitter<E : Event, P : PrivateEvent>(
    private val mainHandler: Handler,
) : ListenableEventEmitter<E>, PrivateEventSubscriber<P> {

    /**
     * Each change stores a new holder with new lists, so a list read earlier is never altered by a
     * later add or remove.
     */
    private val subscriptions = mutableMapOf<KClass<*>, SubscriptionHolder<*>>()
    private val privateSubscriptions = mutableMapOf<KClass<*>, List<PrivateSubscription<*>>>()
    /**
     * Changed in place, so deliver() copies it under the lock before running actions.
     */
    private val catchAll = mutableListOf<Subscription<E>>()
    private val privateCatchAll = mutableListOf<PrivateSubscription<*>>()
    private val filters = mutableListOf<(KClass<*>) -> Boolean>()
    /**
     * Without this cache, off(listener) would wrap the listener in a fresh lambda that matches no
     * stored action, and nothing would be removed.
     */
    private val listenerActions = mutableMapOf<EventListener<*>, (Nothing) -> Unit>()

    fun addFilter(filter: (KClass<*>) -> Boolean) = synchronized(this) {
        filters.add(filter)
        Unit
    }

    /**
     * Removes a filter from the list; matching uses function equality, so the same lambda instance
     * given to addFilter must be passed.
     */
    fun setFilter(filter: (KClass<*>) -> Boolean) = synchronized(this) {
        filters.remove(filter)
        Unit
    }

    /**
     * Adding the same action twice stores two entries, and it runs twice per event; remove() drops
     * both.
     */
    private fun add(key: KClass<*>, subscription: Subscription<*>, external: Boolean) = synchronized(this) {
        val holder = findHolder(subscriptions, key) ?: SubscriptionHolder<Event>()
        @Suppress("UNCHECKED_CAST")
        holder as SubscriptionHolder<Event>
        subscription as Subscription<Event>
        subscriptions[key] = if (external) {
            holder.copy(external = holder.external + subscription)
        } else {
            holder.copy(internal = holder.internal + subscription)
        }
    }

    /**
     * With a key only that class's holder is rebuilt; with null every holder that
     * subscriptionsForAction returns is rebuilt. The action is dropped from the catch-alls in both
     * cases.
     */
    private fun remove(key: KClass<*>?, action: Function1<*, *>) = synchronized(this) {
        val entries = if (key != null) {
            listOfNotNull(findHolder(subscriptions, key)?.let { key to it })
        } else {
            subscriptionsForAction(subscriptions, action)
        }
        entries.forEach { (entryKey, holder) ->
            @Suppress("UNCHECKED_CAST")
            holder as SubscriptionHolder<Event>
            subscriptions[entryKey] = SubscriptionHolder<Event>(
                internal = holder.internal.filter { it.action != action },
                external = holder.external.filter { it.action != action },
            )
        }
        catchAll.removeAll { it.action == action }
        Unit
    }

    override fun <T : E> on(eventClass: KClass<T>, action: (T) -> Unit) =
        add(eventClass, Subscription(action), external = false)

    /**
     * Marked to be dropped by deliver() after its first delivery.
     */
    override fun <T : E> next(eventClass: KClass<T>, action: (T) -> Unit) =
        add(eventClass, Subscription(action, removeAfterExecution = true), external = false)

    override fun <T : E> off(eventClass: KClass<T>, action: (T) -> Unit) = remove(eventClass, action)

    override fun <T : E> off(action: (T) -> Unit) = remove(null, action)

    override fun <T : E> addTypedListener(eventClass: KClass<T>, action: (T) -> Unit) =
        add(eventClass, Subscription(action), external = true)

    override fun <T : E> removeTypedListener(eventClass: KClass<T>, action: (T) -> Unit) =
        remove(eventClass, action)

    override fun addCatchAllListener(action: (E) -> Unit) = synchronized(this) {
        catchAll.add(Subscription(action))
        Unit
    }

    override fun removeListener(action: (E) -> Unit) = remove(null, action)

    private fun <T : Event> actionOf(listener: EventListener<in T>): (T) -> Unit = synchronized(this) {
        @Suppress("UNCHECKED_CAST")
        listenerActions.getOrPut(listener) { { event: T -> listener.onEvent(event) } } as (T) -> Unit
    }

    override fun <T : Event> on(eventClass: Class<T>, eventListener: EventListener<in T>) =
        add(eventClass.kotlin, Subscription(actionOf(eventListener)), external = true)

    override fun <T : Event> next(eventClass: Class<T>, eventListener: EventListener<in T>) =
        add(eventClass.kotlin, Subscription(actionOf(eventListener), removeAfterExecution = true), external = true)

    override fun <T : Event> off(eventClass: Class<T>, eventListener: EventListener<in T>) =
        remove(eventClass.kotlin, actionOf(eventListener))

    /**
     * The wrapper is forgotten only here, so a later subscribe of the same listener gets a new
     * wrapper; off(eventClass, listener) keeps it, so the listener's subscriptions to other
     * classes still match the same wrapper.
     */
    override fun <T : Event> off(eventListener: EventListener<in T>) {
        val action = actionOf(eventListener)
        remove(null, action)
        synchronized(this) { listenerActions.remove(eventListener) }
    }

    /**
     * Delivers [event] to its subscribers: at once on the main thread, posted to it otherwise.
     */
    protected fun <T : E> dispatch(event: T) {
        if (Looper.myLooper() == mainHandler.looper) {
            deliver(event)
        } else {
            mainHandler.post { deliver(event) }
        }
    }

    private fun <T : E> deliver(event: T) {
        // One-shots are matched by identity (===) and removed only from the holder under
        // event.key(). The actions run after the lock is released, so an action that subscribes or
        // unsubscribes does not change this delivery's targets.
        val (targets, catchAllTargets) = synchronized(this) {
            val targets = dispatchTargets(subscriptions, event, filters.toList())
            val oneShots = targets.filter { it.removeAfterExecution }
            if (oneShots.isNotEmpty()) {
                val key = event.key()
                findHolder(subscriptions, key)?.let { found ->
                    @Suppress("UNCHECKED_CAST")
                    val holder = found as SubscriptionHolder<Event>
                    subscriptions[key] = SubscriptionHolder<Event>(
                        internal = holder.internal.filterNot { sub -> oneShots.any { it === sub } },
                        external = holder.external.filterNot { sub -> oneShots.any { it === sub } },
                    )
                }
            }
            targets to catchAll.toList()
        }
        // Typed targets run before catch-all subscribers.
        targets.forEach { it.action(event) }
        catchAllTargets.forEach { it.action(event) }
    }

    /**
     * Appends to a copy of the key's list and stores the copy, like the typed registry.
     */
    override fun <T : P> subscribeToKey(key: KClass<*>, action: (T) -> Unit) = synchronized(this) {
        privateSubscriptions[key] = subscriptionsForKey<T>(privateSubscriptions, key) + PrivateSubscription(action)
    }

    override fun <T : P> subscribeAction(action: (T) -> Unit) = synchronized(this) {
        privateCatchAll.add(PrivateSubscription(action))
        Unit
    }

    /**
     * Removes a private subscription made with [subscribeToKey] or [subscribeAction].
     */
    fun <T : P> unsubscribe(action: (T) -> Unit) = synchronized(this) {
        subscriptionListsForAction(privateSubscriptions, action).forEach { (key, list) ->
            privateSubscriptions[key] = list.filter { it.action != action }
        }
        privateCatchAll.removeAll { it.action == action }
        Unit
    }

    override fun <T : P> publish(event: T) {
        // Targets are read when the block runs, so for a posted event, subscriptions added or
        // removed before the handler runs it are taken into account.
        val deliver = {
            val targets = synchronized(this) {
                subscriptionsForKey<T>(privateSubscriptions, event.key()) + privateCatchAll.toList()
            }
            @Suppress("UNCHECKED_CAST")
            targets.forEach { (it as PrivateSubscription<T>).action(event) }
        }
        if (Looper.myLooper() == mainHandler.looper) deliver() else mainHandler.post { deliver() }
    }

    /**
     * Drops every subscription.
     */
    fun dispose() = synchronized(this) {
        // listenerActions is cleared too, so a listener subscribed afterwards gets a new wrapper.
        subscriptions.clear()
        privateSubscriptions.clear()
        catchAll.clear()
        privateCatchAll.clear()
        filters.clear()
        listenerActions.clear()
    }
}
