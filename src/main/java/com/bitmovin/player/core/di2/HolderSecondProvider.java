/*
 * Dagger factory for VolumeSyncController that reads getOptions from its ComponentHolder on each
 * get call. It is the counterpart of HolderFirstProvider, which reads getSettings from a holder of
 * the same type.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads2.VolumeSyncController;
import dagger.internal.Factory;

public final class HolderSecondProvider implements Factory<VolumeSyncController> {
    private final ComponentHolder holder;

    public HolderSecondProvider(ComponentHolder componentHolder) {
        this.holder = componentHolder;
    }

    public static VolumeSyncController extractOptions(ComponentHolder componentHolder) {
        return componentHolder.getOptions();
    }

    @Override
    public VolumeSyncController get() {
        return extractOptions(holder);
    }

    public static HolderSecondProvider create(ComponentHolder componentHolder) {
        return new HolderSecondProvider(componentHolder);
    }
}
