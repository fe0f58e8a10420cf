/*
 * Stateless Dagger factory kept as a lazily created singleton; the Holder class initialises
 * INSTANCE on the first getInstance() call. Every get() still returns a new SessionProvider.
 */
package com.bitmovin.player.core.metadata;

import dagger.internal.Factory;

public final class SessionProviderFactory implements Factory {

    private static final class Holder {
        private static final SessionProviderFactory INSTANCE = new SessionProviderFactory();
    }

    public static SessionProviderFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static SessionProvider newSession() {
        return new SessionProvider();
    }

    @Override
    public SessionProvider get() {
        return newSession();
    }
}
