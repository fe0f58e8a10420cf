/*
 * Wires an AvailableAudioProcessor from three lazily resolved dependencies. The constructor only
 * stores the providers; each get() resolves them and hands the instances to the static create,
 * which is the one place that calls the processor's constructor. createFactory and create let
 * callers build the factory or the processor without going through get().
 */
package com.bitmovin.player.core.audiotrack;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.audio.AvailableAudioProcessor;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AvailableAudioProcessor on every get(); nothing is cached here.
 */
public final class AudioCueProvider implements Factory<AvailableAudioProcessor> {
    /**
     * Providers rather than instances are held, so nothing is resolved until get() runs.
     */
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter3> eventEmitterProvider;

    public AudioCueProvider(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public AvailableAudioProcessor get() {
        // The three providers are asked once per call, in constructor order; whether they return
        // shared or fresh instances is up to each provider.
        return create(scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get());
    }

    public static AudioCueProvider createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
        return new AudioCueProvider(scopeProviderProvider, storeProvider, eventEmitterProvider);
    }

    public static AvailableAudioProcessor create(ScopeProvider scopeProvider, ExtendedPlayerState store, EventEmitter3 eventEmitter) {
        return new AvailableAudioProcessor(scopeProvider, store, eventEmitter);
    }
}
