/*
 * Stateless Dagger factory whose one shared instance comes from a lazily initialized holder class.
 * get and create both return a new SystemTimeSource on every call.
 */
package com.bitmovin.player.core.runtime;

import dagger.internal.Factory;

public final class TimeSourceProvider implements Factory<SystemTimeSource> {

    private static final class TimeSourceHolder {
        private static final TimeSourceProvider instance = new TimeSourceProvider();
    }

    public static TimeSourceProvider getInstance() {
        return TimeSourceHolder.instance;
    }

    @Override
    public SystemTimeSource get() {
        return create();
    }

    public static SystemTimeSource create() {
        return new SystemTimeSource();
    }
}
