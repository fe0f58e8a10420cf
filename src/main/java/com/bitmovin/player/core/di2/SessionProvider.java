/*
 * Dagger factory that returns the CastSourceLoader from CoreComponents.getSession. get() uses the
 * static extractSession on every call, with no caching and no null check.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.CastSourceLoader;

public final class SessionProvider implements dagger.internal.Factory {
    private final CoreComponents component;

    public SessionProvider(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static CastSourceLoader extractSession(CoreComponents coreComponents) {
        return coreComponents.getSession();
    }

    public static SessionProvider create(CoreComponents coreComponents) {
        return new SessionProvider(coreComponents);
    }

    @Override
    public CastSourceLoader get() {
        return extractSession(this.component);
    }
}
