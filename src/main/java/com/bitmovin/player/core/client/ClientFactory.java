/*
 * Wires a SynchronizedClock from an EventEmitter2, the PlayerContext and a TimeServerClient; get()
 * resolves the three providers and passes them to the static create.
 */
package com.bitmovin.player.core.client;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.PlayerContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SynchronizedClock, the player's clock synchronization service, on every get(); the
 * player scope memoizes it.
 */
public final class ClientFactory implements Factory<SynchronizedClock> {
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<PlayerContext> playerContextProvider;
    /**
     * Whatever client this returns is used for every server query made by the clock built from it.
     */
    private final Provider<TimeServerClient> timeServerClientProvider;

    public ClientFactory(Provider<EventEmitter2> eventEmitterProvider, Provider<PlayerContext> playerContextProvider, Provider<TimeServerClient> timeServerClientProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerContextProvider = playerContextProvider;
        this.timeServerClientProvider = timeServerClientProvider;
    }

    @Override
    public SynchronizedClock get() {
        return create(eventEmitterProvider.get(), playerContextProvider.get(), timeServerClientProvider.get());
    }

    public static ClientFactory createFactory(Provider<EventEmitter2> eventEmitterProvider, Provider<PlayerContext> playerContextProvider, Provider<TimeServerClient> timeServerClientProvider) {
        return new ClientFactory(eventEmitterProvider, playerContextProvider, timeServerClientProvider);
    }

    /**
     * Constructing the clock reads liveConfig.synchronization and, when it lists any server,
     * starts a daemon thread that queries the servers. Each call here therefore launches its own
     * synchronization, and each clock keeps its own offset, which starts at zero.
     */
    public static SynchronizedClock create(EventEmitter2 eventEmitter, PlayerContext playerContext, TimeServerClient timeServerClient) {
        return new SynchronizedClock(eventEmitter, playerContext, timeServerClient);
    }
}
