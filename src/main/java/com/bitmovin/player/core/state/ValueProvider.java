package com.bitmovin.player.core.state;

import l8.j0_2;

/**
 * Supplies a current value together with its source.
 */
public interface ValueProvider<T> {
    T getValue();

    j0_2 getSource();
}
