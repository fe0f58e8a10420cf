/*
 * Dagger factory for the ad break monitor: the constructor stores providers of the scope provider,
 * the player event emitter and the ad event relay provider. get() resolves all three anew on each
 * call and hands them to the static create, which calls the ImaAdBreakMonitor constructor in that
 * order. createFactory only wraps the constructor.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ImaAdBreakMonitor on every get(); the playlist scope memoizes it.
 */
public final class ImaSessionProvider implements Factory<ImaAdBreakMonitor> {
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<AdEventRelayProvider> adEventRelayProviderProvider;

    public ImaSessionProvider(Provider<ScopeProvider> scopeProviderProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<AdEventRelayProvider> adEventRelayProviderProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.adEventRelayProviderProvider = adEventRelayProviderProvider;
    }

    @Override
    public ImaAdBreakMonitor get() {
        // The three dependencies have different types, so passing them in the wrong order does not
        // compile.
        return create(scopeProviderProvider.get(), eventEmitterProvider.get(), adEventRelayProviderProvider.get());
    }

    public static ImaSessionProvider createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<AdEventRelayProvider> adEventRelayProviderProvider) {
        return new ImaSessionProvider(scopeProviderProvider, eventEmitterProvider, adEventRelayProviderProvider);
    }

    /**
     * Usable without a factory instance.
     */
    public static ImaAdBreakMonitor create(ScopeProvider scopeProvider, EventEmitter2 eventEmitter, AdEventRelayProvider adEventRelayProvider) {
        return new ImaAdBreakMonitor(scopeProvider, eventEmitter, adEventRelayProvider);
    }
}
