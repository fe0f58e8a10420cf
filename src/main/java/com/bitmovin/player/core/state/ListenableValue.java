package com.bitmovin.player.core.state;

/**
 * A value provider that also accepts change listeners.
 */
public interface ListenableValue<T> extends ValueProvider<T> {
    void addListener(kotlin.jvm.functions.Function1 listener);
}
