/*
 * Contract for a timeline that moves through time via advanceTo or dispatchUntil and reports
 * through a listener set with setListener.
 */
package com.bitmovin.player.core.runtime;

import kotlin.jvm.functions.Function2;

public interface TimelineController<T> {
    void advanceTo(long time);

    void disable();

    void dispatchUntil(long time);

    void enable();

    void reset();

    void setListener(Function2 listener);
}
