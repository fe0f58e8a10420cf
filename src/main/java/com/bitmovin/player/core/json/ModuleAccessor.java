package com.bitmovin.player.core.json;

import serialization.JsonModule;

/**
 * Singleton with no state; each getter forwards to PlayerJsonModules on every call.
 */
public final class ModuleAccessor {
    public static final ModuleAccessor INSTANCE = new ModuleAccessor();

    private ModuleAccessor() {
    }

    public final JsonModule getEngine() {
        return PlayerJsonModules.getCafJsonModule();
    }

    public final JsonModule getRenderer() {
        return PlayerJsonModules.getSourceConfigJsonModule();
    }

    public final JsonModule getSource() {
        return PlayerJsonModules.getOfflineContentJsonModule();
    }
}
