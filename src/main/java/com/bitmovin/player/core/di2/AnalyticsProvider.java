/*
 * Dagger factory that hands out the playback CastPlayer held by a CoreComponents instance. get()
 * delegates to the static extractAnalytics, which calls getAnalytics anew on every call and caches
 * nothing.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.playback.CastPlayer;

public final class AnalyticsProvider implements dagger.internal.Factory {
    private final CoreComponents component;

    public AnalyticsProvider(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static CastPlayer extractAnalytics(CoreComponents coreComponents) {
        return coreComponents.getAnalytics();
    }

    public static AnalyticsProvider create(CoreComponents coreComponents) {
        return new AnalyticsProvider(coreComponents);
    }

    @Override
    public CastPlayer get() {
        return extractAnalytics(this.component);
    }
}
