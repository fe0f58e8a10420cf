/*
 * Resolves a store, a source list and a time service from three providers and builds a
 * DefaultSeeker from them, either through get() or directly through the static create();
 * createFactory() only wraps the providers.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.time.TimeService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DefaultSeeker on every get(); the playlist scope memoizes it.
 */
public final class EventBusFactory implements Factory<DefaultSeeker> {
    /**
     * Each provider is asked again on every get(), so the providers' own scoping decides whether
     * the seeker shares its store, list and time service with other users.
     */
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<SourceList> sourceListProvider;
    private final Provider<TimeService> timeServiceProvider;

    public EventBusFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceList> sourceListProvider, Provider<TimeService> timeServiceProvider) {
        this.storeProvider = storeProvider;
        this.sourceListProvider = sourceListProvider;
        this.timeServiceProvider = timeServiceProvider;
    }

    @Override
    public DefaultSeeker get() {
        return create(storeProvider.get(), sourceListProvider.get(), timeServiceProvider.get());
    }

    public static EventBusFactory createFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceList> sourceListProvider, Provider<TimeService> timeServiceProvider) {
        return new EventBusFactory(storeProvider, sourceListProvider, timeServiceProvider);
    }

    /**
     * Lets a caller that already holds the three values build the seeker without providers; get()
     * delegates here after resolving them.
     */
    public static DefaultSeeker create(PlayerStateHolder store, SourceList sourceList, TimeService timeService) {
        return new DefaultSeeker(store, sourceList, timeService);
    }
}
