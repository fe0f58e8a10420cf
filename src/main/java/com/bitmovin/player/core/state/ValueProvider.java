/*
 * Exposes a current value and a StateFlow of that value.
 */
package com.bitmovin.player.core.state;

import kotlinx.coroutines.flow.StateFlow;

public interface ValueProvider<T> {
    T getValue();

    StateFlow<T> getFlow();
}
