package com.bitmovin.player.core.json;

import kotlinx.serialization.json.Json;

/**
 * Singleton with no state; each getter forwards to PlayerJsonModules on every call.
 */
public final class ModuleAccessor {
    public static final ModuleAccessor INSTANCE = new ModuleAccessor();

    private ModuleAccessor() {
    }

    public final Json getEngine() {
        return PlayerJsonModules.getCafJsonModule();
    }

    public final Json getRenderer() {
        return PlayerJsonModules.getSourceConfigJsonModule();
    }

    public final Json getSource() {
        return PlayerJsonModules.getOfflineContentJsonModule();
    }
}
