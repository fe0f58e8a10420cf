/*
 * Singleton that exposes kotlinx.serialization Json configurations from PlayerJsonModules. The
 * json field is read once, at class initialization. getEngine, getRenderer and getSource call
 * PlayerJsonModules on every access. Only getEngine is an instance method, so it is reached
 * through INSTANCE.
 */
package com.bitmovin.player.core.json;

import kotlinx.serialization.json.Json;

public final class ModuleAccessor {
    public static final ModuleAccessor INSTANCE = new ModuleAccessor();
    public static final Json json = PlayerJsonModules.getPlayerEventJsonModule();

    private ModuleAccessor() {
    }

    public final Json getEngine() {
        return PlayerJsonModules.getCafJsonModule();
    }

    public static Json getRenderer() {
        return PlayerJsonModules.getSourceConfigJsonModule();
    }

    public static Json getSource() {
        return PlayerJsonModules.getOfflineContentJsonModule();
    }
}
