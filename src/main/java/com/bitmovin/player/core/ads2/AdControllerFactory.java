/*
 * Dagger-style factory that builds a new PlaybackEventForwarder from an EventEmitter2 on every get
 * call.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.events.EventEmitter2;

public final class AdControllerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider provider;

    public AdControllerFactory(javax.inject.Provider provider) {
        this.provider = provider;
    }

    @Override
    public PlaybackEventForwarder get() {
        // The raw provider is unchecked, so a provider that supplies anything other than an
        // EventEmitter2 fails here with a ClassCastException.
        return newInstance((EventEmitter2)this.provider.get());
    }

    public static AdControllerFactory create(javax.inject.Provider provider) {
        return new AdControllerFactory(provider);
    }

    public static PlaybackEventForwarder newInstance(EventEmitter2 provider) {
        return new PlaybackEventForwarder(provider);
    }
}
