package com.bitmovin.player.core.abr;

import androidx.media3.exoplayer.trackselection.z_2;

/**
 * Builds a new CodecAwareTrackSelector per get call from the provided selection factory.
 */
public final class CodecAwareTrackSelectorProvider implements k7.b_2 {

    private final l7.a_2 trackSelectionFactoryProvider;

    public CodecAwareTrackSelectorProvider(l7.a_2 trackSelectionFactoryProvider) {
        this.trackSelectionFactoryProvider = trackSelectionFactoryProvider;
    }

    public static final CodecAwareTrackSelectorProvider create(l7.a_2 trackSelectionFactoryProvider) {
        return new CodecAwareTrackSelectorProvider(trackSelectionFactoryProvider);
    }

    public static final CodecAwareTrackSelector newInstance(z_2.b_2 trackSelectionFactory) {
        return new CodecAwareTrackSelector(trackSelectionFactory);
    }

    @Override
    public CodecAwareTrackSelector get() {
        return newInstance((z_2.b_2) this.trackSelectionFactoryProvider.get());
    }
}
