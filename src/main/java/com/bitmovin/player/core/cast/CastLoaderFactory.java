/*
 * Factory that produces a new CastSessionListener on each get() from a PlayerStore2, an
 * EventEmitter2 and a PrivateCastEmitter, all taken from their providers at call time; newInstance
 * is the only place that calls the constructor.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.PrivateCastEmitter;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.state.PlayerStore2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastLoaderFactory implements Factory {
    /**
     * trackerProvider supplies the PlayerStore2 and configProvider the PrivateCastEmitter; the
     * field names do not reflect the types.
     */
    private final Provider<PlayerStore2> trackerProvider;
    private final Provider<EventEmitter2> emitterProvider;
    private final Provider<PrivateCastEmitter> configProvider;

    public CastLoaderFactory(Provider<PlayerStore2> trackerProvider, Provider<EventEmitter2> emitterProvider, Provider<PrivateCastEmitter> configProvider) {
        this.trackerProvider = trackerProvider;
        this.emitterProvider = emitterProvider;
        this.configProvider = configProvider;
    }

    @Override // javax.inject.Provider
    public CastSessionListener get() {
        // Two different emitter types are passed, the EventEmitter2 second and the
        // PrivateCastEmitter third, so swapping them fails to compile rather than misrouting
        // events.
        return newInstance(this.trackerProvider.get(), this.emitterProvider.get(), this.configProvider.get());
    }

    public static CastLoaderFactory create(Provider<PlayerStore2> trackerProvider, Provider<EventEmitter2> emitterProvider, Provider<PrivateCastEmitter> configProvider) {
        return new CastLoaderFactory(trackerProvider, emitterProvider, configProvider);
    }

    public static CastSessionListener newInstance(PlayerStore2 playerStore2, EventEmitter2 eventEmitter2, PrivateCastEmitter privateCastEmitter) {
        return new CastSessionListener(playerStore2, eventEmitter2, privateCastEmitter);
    }
}
