package com.bitmovin.player.core.client;

import dagger.internal.Factory;

/**
 * Stateless; each create() makes a new TimeServerClient. The player scope memoizes it.
 */
public final class ComponentProvider implements Factory<TimeServerClient> {
    /**
     * Lazy holder: the instance is built on the first getInstance(), thread-safely through class
     * initialization.
     */
    private static final class InstanceHolder {
        private static final ComponentProvider INSTANCE = new ComponentProvider();
    }

    public static ComponentProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public TimeServerClient get() {
        return create();
    }

    public static TimeServerClient create() {
        return new TimeServerClient();
    }
}
