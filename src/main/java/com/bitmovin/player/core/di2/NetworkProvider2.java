/*
 * Dagger factory that returns the CastTimeProvider from CoreComponents.getNetwork. get() uses the
 * static extractNetwork on every call and caches nothing.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.time.CastTimeProvider;

public final class NetworkProvider2 implements dagger.internal.Factory {
    private final CoreComponents component;

    public NetworkProvider2(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static CastTimeProvider extractNetwork(CoreComponents coreComponents) {
        return coreComponents.getNetwork();
    }

    public static NetworkProvider2 create(CoreComponents coreComponents) {
        return new NetworkProvider2(coreComponents);
    }

    @Override
    public CastTimeProvider get() {
        return extractNetwork(this.component);
    }
}
