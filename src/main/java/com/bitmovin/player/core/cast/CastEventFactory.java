/*
 * Factory that produces a new CastMediaLoader on each get() from a ComponentFactory, a
 * ScopeProvider and an EventEmitter2. get() resolves the three providers in order and routes them
 * through newInstance to the constructor; create() only wraps the providers.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.runtime.ComponentFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastEventFactory implements Factory {
    /**
     * sessionProvider supplies the ComponentFactory, not a session; its name does not follow its
     * type.
     */
    private final Provider<ComponentFactory> sessionProvider;
    private final Provider<ScopeProvider> scopeProvider;
    private final Provider<EventEmitter2> emitterProvider;

    public CastEventFactory(Provider<ComponentFactory> sessionProvider, Provider<ScopeProvider> scopeProvider, Provider<EventEmitter2> emitterProvider) {
        this.sessionProvider = sessionProvider;
        this.scopeProvider = scopeProvider;
        this.emitterProvider = emitterProvider;
    }

    @Override // javax.inject.Provider
    public CastMediaLoader get() {
        // The argument order must match newInstance, which forwards it unchanged to the
        // CastMediaLoader constructor.
        return newInstance(this.sessionProvider.get(), this.scopeProvider.get(), this.emitterProvider.get());
    }

    public static CastEventFactory create(Provider<ComponentFactory> sessionProvider, Provider<ScopeProvider> scopeProvider, Provider<EventEmitter2> emitterProvider) {
        return new CastEventFactory(sessionProvider, scopeProvider, emitterProvider);
    }

    public static CastMediaLoader newInstance(ComponentFactory componentFactory, ScopeProvider scopeProvider, EventEmitter2 eventEmitter2) {
        return new CastMediaLoader(componentFactory, scopeProvider, eventEmitter2);
    }
}
