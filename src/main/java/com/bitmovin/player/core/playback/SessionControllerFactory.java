/*
 * Dagger factory for PlaybackStateController. get resolves six raw providers, casts each by
 * position and passes them to newInstance, which builds a new controller from a ScopeProvider, a
 * PlayerStateHolder, an EventEmitter2, two PlaybackControls and a PlaybackTimeTranslator. create
 * only stores the providers.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.base.internal.util.ScopeProvider;

public final class SessionControllerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider scopeProvider;
    /**
     * settingsProvider supplies the PlayerStateHolder, contextProvider the EventEmitter2,
     * firstSourceProvider and secondSourceProvider the two PlaybackControls, and networkProvider
     * the PlaybackTimeTranslator.
     */
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider firstSourceProvider;
    private final javax.inject.Provider secondSourceProvider;
    private final javax.inject.Provider networkProvider;

    public SessionControllerFactory(javax.inject.Provider scopeProvider, javax.inject.Provider settingsProvider, javax.inject.Provider contextProvider, javax.inject.Provider firstSourceProvider, javax.inject.Provider secondSourceProvider, javax.inject.Provider networkProvider) {
        this.scopeProvider = scopeProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.firstSourceProvider = firstSourceProvider;
        this.secondSourceProvider = secondSourceProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public PlaybackStateController get() {
        // Both PlaybackControls casts share one type, so swapping firstSourceProvider and
        // secondSourceProvider still compiles and casts without error but hands the controller its
        // two controls in reverse order.
        return newInstance((ScopeProvider) scopeProvider.get(), (com.bitmovin.player.core.state.PlayerStateHolder) settingsProvider.get(), (com.bitmovin.player.core.events.EventEmitter2) contextProvider.get(), (PlaybackControls) firstSourceProvider.get(), (PlaybackControls) secondSourceProvider.get(), (com.bitmovin.player.core.time.PlaybackTimeTranslator) networkProvider.get());
    }

    public static SessionControllerFactory create(javax.inject.Provider scopeProvider, javax.inject.Provider settingsProvider, javax.inject.Provider contextProvider, javax.inject.Provider firstSourceProvider, javax.inject.Provider secondSourceProvider, javax.inject.Provider networkProvider) {
        return new SessionControllerFactory(scopeProvider, settingsProvider, contextProvider, firstSourceProvider, secondSourceProvider, networkProvider);
    }

    /**
     * playbackControls and playbackControls2 reach the controller in this order.
     */
    public static PlaybackStateController newInstance(ScopeProvider scopeProvider, com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, com.bitmovin.player.core.events.EventEmitter2 eventEmitter2, PlaybackControls playbackControls, PlaybackControls playbackControls2, com.bitmovin.player.core.time.PlaybackTimeTranslator playbackTimeTranslator) {
        return new PlaybackStateController(scopeProvider, playerStateHolder, eventEmitter2, playbackControls, playbackControls2, playbackTimeTranslator);
    }
}
