package com.bitmovin.player.core.playback;

import com.bitmovin.player.base.internal.util.ScopeProvider;

/**
 * Builds a PlaybackStateController from six providers, creating a new controller on each get call.
 */
public final class SessionControllerFactory implements k7.b_2 {
    private final l7.a_2 scopeProvider;
    private final l7.a_2 settingsProvider;
    private final l7.a_2 contextProvider;
    private final l7.a_2 firstSourceProvider;
    private final l7.a_2 secondSourceProvider;
    private final l7.a_2 networkProvider;

    public SessionControllerFactory(l7.a_2 scopeProvider, l7.a_2 settingsProvider, l7.a_2 contextProvider, l7.a_2 firstSourceProvider, l7.a_2 secondSourceProvider, l7.a_2 networkProvider) {
        this.scopeProvider = scopeProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.firstSourceProvider = firstSourceProvider;
        this.secondSourceProvider = secondSourceProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public PlaybackStateController get() {
        // Field names do not describe what they supply: settingsProvider yields the
        // PlayerStateHolder, contextProvider the EventEmitter2, and networkProvider the
        // PlaybackTimeTranslator. The two PlaybackControls arguments are positional, so swapping
        // the first and second source providers changes which controls the controller receives.
        return newInstance((ScopeProvider) scopeProvider.get(), (com.bitmovin.player.core.state.PlayerStateHolder) settingsProvider.get(), (com.bitmovin.player.core.events.EventEmitter2) contextProvider.get(), (PlaybackControls) firstSourceProvider.get(), (PlaybackControls) secondSourceProvider.get(), (com.bitmovin.player.core.time.PlaybackTimeTranslator) networkProvider.get());
    }

    public static SessionControllerFactory create(l7.a_2 scopeProvider, l7.a_2 settingsProvider, l7.a_2 contextProvider, l7.a_2 firstSourceProvider, l7.a_2 secondSourceProvider, l7.a_2 networkProvider) {
        return new SessionControllerFactory(scopeProvider, settingsProvider, contextProvider, firstSourceProvider, secondSourceProvider, networkProvider);
    }

    /**
     * Argument order matches the PlaybackStateController constructor exactly; both
     * PlaybackControls share a type, so the compiler cannot catch a swap.
     */
    public static PlaybackStateController newInstance(ScopeProvider scopeProvider, com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, com.bitmovin.player.core.events.EventEmitter2 eventEmitter2, PlaybackControls playbackControls, PlaybackControls playbackControls2, com.bitmovin.player.core.time.PlaybackTimeTranslator playbackTimeTranslator) {
        return new PlaybackStateController(scopeProvider, playerStateHolder, eventEmitter2, playbackControls, playbackControls2, playbackTimeTranslator);
    }
}
