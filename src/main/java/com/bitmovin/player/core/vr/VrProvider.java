package com.bitmovin.player.core.vr;

import com.bitmovin.player.api.vr.VrRenderer;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new VrRendererHolder around the player's VR renderer on every get().
 */
public final class VrProvider implements Factory<VrRendererHolder> {
    /**
     * This is the only dependency of VrRendererHolder.
     */
    private final Provider<VrRenderer> vrRendererProvider;

    public VrProvider(Provider<VrRenderer> vrRendererProvider) {
        this.vrRendererProvider = vrRendererProvider;
    }

    @Override
    public VrRendererHolder get() {
        // Each call asks for the renderer again and wraps it in a new VrRendererHolder.
        return create(vrRendererProvider.get());
    }

    public static VrProvider createFactory(Provider<VrRenderer> vrRendererProvider) {
        return new VrProvider(vrRendererProvider);
    }

    public static VrRendererHolder create(VrRenderer vrRenderer) {
        return new VrRendererHolder(vrRenderer);
    }
}
