package com.bitmovin.player.core.playback;

/**
 * Builds PlaybackSettings; the provider names do not match their types, so the casts must follow
 * this order.
 */
public final class SettingsFactory implements k7.b_2 {
    private final l7.a_2 settingsProvider;
    private final l7.a_2 contextProvider;
    private final l7.a_2 configProvider;

    public SettingsFactory(l7.a_2 settingsProvider, l7.a_2 contextProvider, l7.a_2 configProvider) {
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public PlaybackSettings get() {
        // settingsProvider supplies the PlayerStateHolder, contextProvider the EventEmitter2 and
        // configProvider the ExoPlayerWrapper.
        return newInstance((com.bitmovin.player.core.state.PlayerStateHolder) settingsProvider.get(), (com.bitmovin.player.core.events.EventEmitter2) contextProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) configProvider.get());
    }

    public static SettingsFactory create(l7.a_2 settingsProvider, l7.a_2 contextProvider, l7.a_2 configProvider) {
        return new SettingsFactory(settingsProvider, contextProvider, configProvider);
    }

    public static PlaybackSettings newInstance(com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, com.bitmovin.player.core.events.EventEmitter2 eventEmitter, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper) {
        return new PlaybackSettings(playerStateHolder, eventEmitter, exoPlayerWrapper);
    }
}
