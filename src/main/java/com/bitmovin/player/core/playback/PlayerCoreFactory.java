package com.bitmovin.player.core.playback;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

/**
 * Builds a DefaultPlayerEnvironment from the Android Context and PlayerConfig, resolved fresh on
 * each get.
 */
public final class PlayerCoreFactory implements k7.Factory<DefaultPlayerEnvironment> {
    private final l7.Provider<Context> context;
    private final l7.Provider<PlayerConfig> playerConfig;

    public PlayerCoreFactory(l7.Provider<Context> context, l7.Provider<PlayerConfig> playerConfig) {
        this.context = context;
        this.playerConfig = playerConfig;
    }

    @Override // l7.Provider
    public DefaultPlayerEnvironment get() {
        // Both providers are resolved at call time, so the context obtained is whatever the
        // provider supplies then.
        return create(this.context.get(), this.playerConfig.get());
    }

    public static PlayerCoreFactory fromProviders(l7.Provider<Context> context, l7.Provider<PlayerConfig> playerConfig) {
        return new PlayerCoreFactory(context, playerConfig);
    }

    /**
     * The order is fixed as context, then config, matching the DefaultPlayerEnvironment
     * constructor.
     */
    public static DefaultPlayerEnvironment create(Context context, PlayerConfig playerConfig) {
        return new DefaultPlayerEnvironment(context, playerConfig);
    }
}
