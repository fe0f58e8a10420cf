/*
 * Dagger factory for CodecAwareTrackSelector. Each get takes a selection factory from the injected
 * provider, casts it to ExoTrackSelection.Factory and builds a new selector through newInstance,
 * so every call yields a distinct selector registered with that factory.
 */
package com.bitmovin.player.core.abr;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public final class CodecAwareTrackSelectorProvider implements dagger.internal.Factory {

    private final javax.inject.Provider trackSelectionFactoryProvider;

    public CodecAwareTrackSelectorProvider(javax.inject.Provider trackSelectionFactoryProvider) {
        this.trackSelectionFactoryProvider = trackSelectionFactoryProvider;
    }

    public static final CodecAwareTrackSelectorProvider create(javax.inject.Provider trackSelectionFactoryProvider) {
        return new CodecAwareTrackSelectorProvider(trackSelectionFactoryProvider);
    }

    public static final CodecAwareTrackSelector newInstance(ExoTrackSelection.Factory trackSelectionFactory) {
        return new CodecAwareTrackSelector(trackSelectionFactory);
    }

    @Override
    public CodecAwareTrackSelector get() {
        // A provider that yields another type fails here with a ClassCastException.
        return newInstance((ExoTrackSelection.Factory) this.trackSelectionFactoryProvider.get());
    }
}
