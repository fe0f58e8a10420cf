/*
 * Dagger factory that builds a DefaultPlaybackTimeTranslator from a scope, a player state holder
 * and two CastTimeProvider values, creating a new translator on every get() through
 * createInstance.
 */
package com.bitmovin.player.core.time;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.state.PlayerStateHolder;

public final class SourceProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider localTimeProvider;
    private final javax.inject.Provider remoteTimeProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider stateHolderProvider;

    public SourceProviderFactory(javax.inject.Provider scopeProvider, javax.inject.Provider stateHolderProvider, javax.inject.Provider localTimeProvider, javax.inject.Provider remoteTimeProvider) {
        this.scopeProvider = scopeProvider;
        this.stateHolderProvider = stateHolderProvider;
        this.localTimeProvider = localTimeProvider;
        this.remoteTimeProvider = remoteTimeProvider;
    }

    @Override
    public DefaultPlaybackTimeTranslator get() {
        // localTimeProvider and remoteTimeProvider both cast to CastTimeProvider, so only position
        // tells them apart: local goes third and remote fourth, and a swap compiles and passes
        // every cast.
        return createInstance((ScopeProvider) this.scopeProvider.get(), (PlayerStateHolder) this.stateHolderProvider.get(), (CastTimeProvider) this.localTimeProvider.get(), (CastTimeProvider) this.remoteTimeProvider.get());
    }

    public static SourceProviderFactory create(javax.inject.Provider scopeProvider, javax.inject.Provider stateHolderProvider, javax.inject.Provider localTimeProvider, javax.inject.Provider remoteTimeProvider) {
        return new SourceProviderFactory(scopeProvider, stateHolderProvider, localTimeProvider, remoteTimeProvider);
    }

    public static DefaultPlaybackTimeTranslator createInstance(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, CastTimeProvider castTimeProvider, CastTimeProvider castTimeProvider2) {
        return new DefaultPlaybackTimeTranslator(scopeProvider, playerStateHolder, castTimeProvider, castTimeProvider2);
    }
}
