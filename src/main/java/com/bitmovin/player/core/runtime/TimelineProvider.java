/*
 * Stateless Dagger factory with a lazily created shared instance. get and create both return a new
 * ComponentFactory on every call, the same result TimelineFactory.create gives.
 */
package com.bitmovin.player.core.runtime;

import dagger.internal.Factory;

public final class TimelineProvider implements Factory<ComponentFactory> {

    private static final class TimelineHolder {
        private static final TimelineProvider instance = new TimelineProvider();
    }

    public static TimelineProvider getInstance() {
        return TimelineHolder.instance;
    }

    @Override
    public ComponentFactory get() {
        return create();
    }

    public static ComponentFactory create() {
        return new ComponentFactory();
    }
}
