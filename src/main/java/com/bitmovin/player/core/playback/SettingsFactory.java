/*
 * get resolves each provider once, casts settingsProvider to PlayerStateHolder, contextProvider to
 * EventEmitter2 and configProvider to ExoPlayerWrapper, and passes them to newInstance, which
 * constructs a new EnginePlaybackStateTracker on every call.
 */
package com.bitmovin.player.core.playback;

/**
 * Builds an EnginePlaybackStateTracker; the provider names do not match their types, so the
 * casts must follow this order.
 */
public final class SettingsFactory implements dagger.internal.Factory {
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider configProvider;

    public SettingsFactory(javax.inject.Provider settingsProvider, javax.inject.Provider contextProvider, javax.inject.Provider configProvider) {
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public EnginePlaybackStateTracker get() {
        // Because the providers are raw, a wrong binding fails with a ClassCastException here,
        // when get runs.
        return newInstance((com.bitmovin.player.core.state.PlayerStateHolder) settingsProvider.get(), (com.bitmovin.player.core.events.EventEmitter2) contextProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) configProvider.get());
    }

    /**
     * Stores the providers without invoking any of them.
     */
    public static SettingsFactory create(javax.inject.Provider settingsProvider, javax.inject.Provider contextProvider, javax.inject.Provider configProvider) {
        return new SettingsFactory(settingsProvider, contextProvider, configProvider);
    }

    /**
     * Takes resolved values in the tracker's constructor order, bypassing the providers.
     */
    public static EnginePlaybackStateTracker newInstance(com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, com.bitmovin.player.core.events.EventEmitter2 eventEmitter, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper) {
        return new EnginePlaybackStateTracker(playerStateHolder, eventEmitter, exoPlayerWrapper);
    }
}
