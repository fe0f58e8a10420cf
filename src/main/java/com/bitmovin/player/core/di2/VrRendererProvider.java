package com.bitmovin.player.core.di2;

import com.bitmovin.player.api.vr.VrRenderer;

/**
 * Stateless singleton. Unlike its sibling providers, the factory result is returned without
 * passing through dagger.internal.Preconditions.checkNotNullFromProvides.
 */
public final class VrRendererProvider implements dagger.internal.Factory {

    private static final class InstanceHolder {
        private static final VrRendererProvider instance = new VrRendererProvider();
    }

    public static VrRendererProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static VrRenderer provideVrRenderer() {
        return VrRendererFactory.Companion.createVrRenderer();
    }

    @Override
    public VrRenderer get() {
        return provideVrRenderer();
    }
}
