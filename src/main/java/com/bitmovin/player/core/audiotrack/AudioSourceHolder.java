/*
 * Wires a SelectedAudioProcessor from a scope provider, an ExtendedPlayerState and an
 * EventEmitter3. Each get() resolves the three providers anew and routes them through the static
 * create, the only call of the processor's constructor, so every get() and every direct create()
 * yields a separate processor.
 */
package com.bitmovin.player.core.audiotrack;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.audio.SelectedAudioProcessor;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SelectedAudioProcessor on every get(); nothing is cached here.
 */
public final class AudioSourceHolder implements Factory<SelectedAudioProcessor> {
    /**
     * These are held as providers so the dependencies are looked up per get(), not when the
     * factory is built.
     */
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter3> eventEmitterProvider;

    public AudioSourceHolder(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public SelectedAudioProcessor get() {
        return create(scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get());
    }

    public static AudioSourceHolder createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
        return new AudioSourceHolder(scopeProviderProvider, storeProvider, eventEmitterProvider);
    }

    /**
     * Builds straight from ready instances; get() is just this call after resolving the providers.
     */
    public static SelectedAudioProcessor create(ScopeProvider scopeProvider, ExtendedPlayerState store, EventEmitter3 eventEmitter) {
        return new SelectedAudioProcessor(scopeProvider, store, eventEmitter);
    }
}
