/*
 * Dagger factory that builds a DefaultPlayerEnvironment from an Android Context and a
 * PlayerConfig. It resolves both providers on each get(), or the static create takes them already
 * resolved.
 */
package com.bitmovin.player.core.playback;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

public final class PlayerCoreFactory implements dagger.internal.Factory<DefaultPlayerEnvironment> {
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<PlayerConfig> playerConfig;

    public PlayerCoreFactory(javax.inject.Provider<Context> context, javax.inject.Provider<PlayerConfig> playerConfig) {
        this.context = context;
        this.playerConfig = playerConfig;
    }

    @Override // javax.inject.Provider
    public DefaultPlayerEnvironment get() {
        // The Context is resolved before the PlayerConfig, and each call returns a new
        // environment.
        return create(this.context.get(), this.playerConfig.get());
    }

    public static PlayerCoreFactory fromProviders(javax.inject.Provider<Context> context, javax.inject.Provider<PlayerConfig> playerConfig) {
        return new PlayerCoreFactory(context, playerConfig);
    }

    public static DefaultPlayerEnvironment create(Context context, PlayerConfig playerConfig) {
        return new DefaultPlayerEnvironment(context, playerConfig);
    }
}
