/*
 * Dagger factory that returns the SessionAttachable from CoreComponents.getClock. get() goes
 * through the static extractClock on every call, so the result is never cached or null-checked
 * here.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.SessionAttachable;

public final class ClockProvider implements dagger.internal.Factory {
    private final CoreComponents component;

    public ClockProvider(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static SessionAttachable extractClock(CoreComponents coreComponents) {
        return coreComponents.getClock();
    }

    public static ClockProvider create(CoreComponents coreComponents) {
        return new ClockProvider(coreComponents);
    }

    @Override
    public SessionAttachable get() {
        return extractClock(this.component);
    }
}
