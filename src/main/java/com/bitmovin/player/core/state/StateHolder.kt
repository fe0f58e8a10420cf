package com.bitmovin.player.core.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * A generic state holder that provides a standard way to store and manage state.
 *
 * This class uses a [MutableStateFlow] to hold the state value and provides basic
 * state management capabilities.
 *
 * @param T The type of state this holder contains.
 * @property stateFlow The underlying StateFlow instance.
 * @property value The current state value.
 *
 */
internal class StateHolder<T>(initialValue: T) : ListenableValue<T> {
    private val stateFlow = MutableStateFlow(initialValue)

    override fun getFlow(): StateFlow<T> = stateFlow

    override fun getValue(): T = stateFlow.value

    /**
     * Applies the function atomically via update; it may be retried under contention, so it should
     * have no side effects.
     */
    override fun applyReduction(function: (currentState: T) -> T) {
        stateFlow.update(function)
    }
}
