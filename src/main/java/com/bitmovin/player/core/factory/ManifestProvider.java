package com.bitmovin.player.core.factory;

import com.bitmovin.player.core.events.EventEmitter2;

/**
 * Assembles an EmptyPlaylistManager whose only dependency is an EventEmitter2.
 */
public final class ManifestProvider implements k7.b_2 {
    private final l7.a_2 configProvider;

    public ManifestProvider(l7.a_2 configProvider) {
        this.configProvider = configProvider;
    }

    public static ManifestProvider create(l7.a_2 configProvider) {
        return new ManifestProvider(configProvider);
    }

    public static EmptyPlaylistManager create(EventEmitter2 eventEmitter2) {
        return new EmptyPlaylistManager(eventEmitter2);
    }

    /**
     * configProvider must yield an EventEmitter2, whatever its name suggests.
     */
    @Override
    public EmptyPlaylistManager get() {
        return create((EventEmitter2) this.configProvider.get());
    }
}
