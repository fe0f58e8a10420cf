/*
 * Keeps identified state objects in a map keyed by runtime class and ID. A fair read/write lock
 * lets lookups run concurrently, while adding and removing are exclusive. A state must be added
 * before it is looked up: getOrCreateObject throws when the state is missing, whereas getObject
 * returns null. dispatch hands an action to its matching state through the routing extensions and
 * then dispatches the action's sub-actions.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.core.error.StateAlreadyRegisteredException
import com.bitmovin.player.core.error.StateNotRegisteredException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

/**
 * Default implementation of the property store.
 *
 * This store provides a type-safe way to manage and access different types
 * of player state, supporting multiple instances of the same state type with various IDs
 * and allowing to handle actions.
 */
internal class StateStore : PropertyStore {
    /**
     * Passing true makes the lock fair, so waiting threads acquire it roughly in arrival order.
     */
    private val lock = ReentrantReadWriteLock(true)
    private val states = mutableMapOf<StoreRegistration, IdentifiedState<*>>()

    @OptIn(PropertyStoreInternal::class)
    override fun addState(state: IdentifiedState<*>) {
        lock.write {
            // The key uses the concrete runtime class, so lookups must pass that exact class, not
            // a supertype.
            val registration = StoreRegistration(state::class, state.id)

            // A second state with the same class and ID is rejected instead of overwriting the
            // first one.
            if (states.containsKey(registration)) {
                throw StateAlreadyRegisteredException(state, state.id)
            }

            states[registration] = state
        }
    }

    @OptIn(PropertyStoreInternal::class)
    override fun <T : IdentifiedState<*>> getOrCreateObject(
        stateClass: KClass<*>,
        id: String?,
    ): T {
        lock.read {
            return states.findState(stateClass, id) ?: throw StateNotRegisteredException(stateClass, id)
        }
    }

    @OptIn(PropertyStoreInternal::class)
    override fun removeObject(stateClass: KClass<*>, id: String?) {
        lock.write {
            // getObject takes the read lock while the write lock is held, which the reentrant lock
            // permits.
            getObject<IdentifiedState<*>>(stateClass, id)?.let {
                states.remove(StoreRegistration(stateClass, id))
            }
        }
    }

    @OptIn(PropertyStoreInternal::class)
    override fun <T : IdentifiedState<*>> getObject(
        stateClass: KClass<*>,
        id: String?,
    ): T? {
        lock.read {
            return states.findState(stateClass, id)
        }
    }

    override fun dispatch(action: Action) {
        when (action) {
            is PlayerAction -> dispatchPlayerAction(action)
            is PlaybackAction -> dispatchPlaybackAction(action)
            is SourceAction -> dispatchSourceAction(action)
        }
        // Sub-actions are dispatched recursively after their parent, so nested sub-actions are
        // handled depth first.
        action.subActions.forEach { this.dispatch(it) }
    }
}
