/*
 * Dagger factory that builds a new EmptyPlaylistManager from an EventEmitter2 on every get(). The
 * two static create overloads differ only by argument type: one returns the factory, the other
 * returns the manager.
 */
package com.bitmovin.player.core.factory;

import com.bitmovin.player.core.events.EventEmitter2;

public final class ManifestProvider implements dagger.internal.Factory {
    private final javax.inject.Provider configProvider;

    public ManifestProvider(javax.inject.Provider configProvider) {
        this.configProvider = configProvider;
    }

    public static ManifestProvider create(javax.inject.Provider configProvider) {
        return new ManifestProvider(configProvider);
    }

    public static EmptyPlaylistManager create(EventEmitter2 eventEmitter2) {
        return new EmptyPlaylistManager(eventEmitter2);
    }

    @Override
    public EmptyPlaylistManager get() {
        // The provider stored as configProvider must supply the EventEmitter2. No null check runs
        // here, because a constructor call never yields null.
        return create((EventEmitter2) this.configProvider.get());
    }
}
