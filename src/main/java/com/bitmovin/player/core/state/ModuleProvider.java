/*
 * A dagger factory reached through a lazily created singleton; each get call returns a new
 * StateStore from createModule.
 */
package com.bitmovin.player.core.state;

/**
 * Provider for creating {@link StateStore} instances.
 */
public final class ModuleProvider implements dagger.internal.Factory {

    private static final class Holder {
        /**
         * Created on first access to Holder, which happens in getInstance.
         */
        private static final ModuleProvider INSTANCE = new ModuleProvider();
    }

    public static ModuleProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static StateStore createModule() {
        return new StateStore();
    }

    @Override
    public StateStore get() {
        return createModule();
    }
}
