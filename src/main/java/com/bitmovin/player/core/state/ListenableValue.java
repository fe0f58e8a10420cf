package com.bitmovin.player.core.state;

/**
 * A value provider whose value can be changed by a reduction of the current value.
 */
public interface ListenableValue<T> extends ValueProvider<T> {
    void applyReduction(kotlin.jvm.functions.Function1<? super T, ? extends T> reduction);
}
