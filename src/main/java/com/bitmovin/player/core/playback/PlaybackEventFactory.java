/*
 * Dagger factory that wires six dependencies into a LocalStartOffsetService. The constructor and
 * createFactory only store the providers, so nothing is resolved until get() runs. get() then
 * pulls one instance from each provider, in the order store, source list, scope provider, seeker,
 * seek service and live edge provider. It passes them to the static create, which hands them
 * unchanged and in the same order to the service constructor.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.time.LiveEdgeProvider;
import com.bitmovin.player.core.time.SeekService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new LocalStartOffsetService, which applies a source's configured start offset on every get(); the playlist scope memoizes it.
 */
public final class PlaybackEventFactory implements Factory<LocalStartOffsetService> {
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<SourceList> sourceProviderProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;
    /**
     * The field's type is Seeker. It fills the fourth slot of every argument list here, the one
     * the service constructor names timeShiftService.
     */
    private final Provider<Seeker> timeShiftServiceProvider;
    private final Provider<SeekService> seekServiceProvider;
    private final Provider<LiveEdgeProvider> liveEdgeProviderProvider;

    public PlaybackEventFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceList> sourceProviderProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<Seeker> timeShiftServiceProvider, Provider<SeekService> seekServiceProvider, Provider<LiveEdgeProvider> liveEdgeProviderProvider) {
        this.storeProvider = storeProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.scopeProviderProvider = scopeProviderProvider;
        this.timeShiftServiceProvider = timeShiftServiceProvider;
        this.seekServiceProvider = seekServiceProvider;
        this.liveEdgeProviderProvider = liveEdgeProviderProvider;
    }

    @Override
    public LocalStartOffsetService get() {
        // Each call asks all six providers again, so whether two get() calls share a dependency
        // depends on how those providers are scoped, not on this class.
        return create(storeProvider.get(), sourceProviderProvider.get(), scopeProviderProvider.get(), timeShiftServiceProvider.get(), seekServiceProvider.get(), liveEdgeProviderProvider.get());
    }

    /**
     * Only stores the providers, so building the factory resolves no dependency.
     */
    public static PlaybackEventFactory createFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceList> sourceProviderProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<Seeker> timeShiftServiceProvider, Provider<SeekService> seekServiceProvider, Provider<LiveEdgeProvider> liveEdgeProviderProvider) {
        return new PlaybackEventFactory(storeProvider, sourceProviderProvider, scopeProviderProvider, timeShiftServiceProvider, seekServiceProvider, liveEdgeProviderProvider);
    }

    /**
     * Callers that already hold the six instances can build the service here without going through
     * providers. Each argument passes straight through in the constructor's order.
     */
    public static LocalStartOffsetService create(PlayerStateHolder store, SourceList sourceProvider, ScopeProvider scopeProvider, Seeker timeShiftService, SeekService seekService, LiveEdgeProvider liveEdgeProvider) {
        return new LocalStartOffsetService(store, sourceProvider, scopeProvider, timeShiftService, seekService, liveEdgeProvider);
    }
}
