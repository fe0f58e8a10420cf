/*
 * Dagger factory for one source's loading-state listener. get() resolves the source id, event
 * emitter, extended player state and source list providers. It hands them to the static create,
 * which returns a SourceLoadingStateListener behind the LifecycleListener type. The source id
 * comes from a Provider of String, so the id the listener is bound to is whatever that provider
 * yields.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SourceLoadingStateListener for one source on every get(); the source scope memoizes it.
 */
public final class SourceBindingFactory implements Factory<LifecycleListener> {
    private final Provider<String> sourceIdProvider;
    private final Provider<EventEmitter3> eventEmitterProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<SourceList> sourceListProvider;

    public SourceBindingFactory(Provider<String> sourceIdProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<ExtendedPlayerState> storeProvider, Provider<SourceList> sourceListProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.storeProvider = storeProvider;
        this.sourceListProvider = sourceListProvider;
    }

    @Override
    public LifecycleListener get() {
        // Providers are asked in constructor order on every call. This includes the id provider,
        // so the listener's source follows whatever that provider returns at this moment.
        return create(sourceIdProvider.get(), eventEmitterProvider.get(), storeProvider.get(), sourceListProvider.get());
    }

    /**
     * Only stores the four providers; no id or store is resolved until get() runs.
     */
    public static SourceBindingFactory createFactory(Provider<String> sourceIdProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<ExtendedPlayerState> storeProvider, Provider<SourceList> sourceListProvider) {
        return new SourceBindingFactory(sourceIdProvider, eventEmitterProvider, storeProvider, sourceListProvider);
    }

    public static LifecycleListener create(String sourceId, EventEmitter3 eventEmitter, ExtendedPlayerState store, SourceList sourceList) {
        return new SourceLoadingStateListener(sourceId, eventEmitter, store, sourceList);
    }
}
