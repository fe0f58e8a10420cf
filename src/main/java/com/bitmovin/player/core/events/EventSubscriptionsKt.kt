/*
 * Looks up and filters event subscriptions held in maps keyed by the exact runtime class of the
 * event. Public events map to a SubscriptionHolder that splits internal from external subscribers,
 * while private events map to plain lists. Each internal function only delegates to a private
 * helper, and dispatchTargets decides who receives an emitted event.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.base.internal.logging.InternalLogger
import kotlin.reflect.KClass

/**
 * The safe cast gives null both for a missing key and for a value that is not a
 * SubscriptionHolder, but E itself is unchecked at runtime.
 */
private fun <E : Event> getHolder(
    subscriptions: Map<KClass<*>, SubscriptionHolder<*>>,
    key: KClass<*>,
): SubscriptionHolder<E>? = subscriptions[key] as? SubscriptionHolder<E>

/**
 * A missing key yields an empty list, so callers need no null check.
 */
private fun <E : PrivateEvent> getSubscriptionList(
    privateSubscriptions: Map<KClass<*>, List<PrivateSubscription<*>>>,
    key: KClass<*>,
): List<PrivateSubscription<E>> = privateSubscriptions[key] as? List<PrivateSubscription<E>> ?: emptyList()

/**
 * Actions are compared with ==, and a key is kept if its holder contains the action in either
 * list.
 */
private fun matchingHolderEntries(
    subscriptions: Map<KClass<*>, SubscriptionHolder<*>>,
    action: Function1<*, *>,
): List<Pair<KClass<*>, SubscriptionHolder<*>>> = subscriptions.filter { (_, holder) ->
    holder.internal.any { it.action == action } || holder.external.any { it.action == action }
}.toList()

private fun matchingListEntries(
    privateSubscriptions: Map<KClass<*>, List<PrivateSubscription<*>>>,
    action: Function1<*, *>,
): List<Pair<KClass<*>, List<PrivateSubscription<*>>>> = privateSubscriptions.filter { (_, list) ->
    list.any { it.action == action }
}.toList()

private val Event.classKey: KClass<*>
    get() = this::class

private val PrivateEvent.classKey: KClass<*>
    get() = this::class

// Internal subscribers only receive the event if every predicate accepts its type.
private fun <E : Event> filteredSubscriptions(
    subscriptions: Map<KClass<*>, SubscriptionHolder<*>>,
    event: E,
    predicates: List<(KClass<*>) -> Boolean>,
): List<Subscription<E>> {
    // The lookup uses the exact class, so subscribers registered under a supertype are not found.
    val eventType = event.classKey
    val holder = getHolder<E>(subscriptions, eventType) ?: return emptyList()
    // With no predicates, all() is true and everyone is notified, internal subscribers first. If
    // one predicate rejects the type and there are 2 internal and 1 external subscribers, only the
    // external one is returned and the log reports 2 affected.
    return if (predicates.all { it(eventType) }) {
        holder.internal + holder.external
    } else {
        if (holder.internal.isNotEmpty()) {
            InternalLogger.debug("Filtered out internal event ${eventType.simpleName}. ${holder.internal.size} subscribers are affected")
        }
        holder.external.toList()
    }
}

internal fun findHolder(
    subscriptions: Map<KClass<*>, SubscriptionHolder<*>>,
    key: KClass<*>,
): SubscriptionHolder<*>? = getHolder<Event>(subscriptions, key)

internal fun subscriptionsForAction(
    subscriptions: Map<KClass<*>, SubscriptionHolder<*>>,
    action: Function1<*, *>,
): List<Pair<KClass<*>, SubscriptionHolder<*>>> = matchingHolderEntries(subscriptions, action)

internal fun subscriptionListsForAction(
    privateSubscriptions: Map<KClass<*>, List<PrivateSubscription<*>>>,
    action: Function1<*, *>,
): List<Pair<KClass<*>, List<PrivateSubscription<*>>>> = matchingListEntries(privateSubscriptions, action)

internal fun <E : PrivateEvent> subscriptionsForKey(
    privateSubscriptions: Map<KClass<*>, List<PrivateSubscription<*>>>,
    key: KClass<*>,
): List<PrivateSubscription<E>> = getSubscriptionList(privateSubscriptions, key)

internal fun Event.key(): KClass<*> = this.classKey

internal fun PrivateEvent.key(): KClass<*> = this.classKey

internal fun <E : Event> dispatchTargets(
    subscriptions: Map<KClass<*>, SubscriptionHolder<*>>,
    event: E,
    predicates: List<(KClass<*>) -> Boolean>,
): List<Subscription<E>> = filteredSubscriptions(subscriptions, event, predicates)
