/*
 * Factory that produces a new CastSourceSwitcher on each get() from an EventEmitter2 and a
 * SessionBinder, both resolved from their providers at call time; create() and newInstance are
 * static wrappers around the two constructors.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.factory.SessionBinder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastSessionFactory implements Factory {
    private final Provider<EventEmitter2> emitterProvider;
    /**
     * sessionProvider supplies the SessionBinder, resolved second in get() to match the parameter
     * order of the CastSourceSwitcher constructor.
     */
    private final Provider<SessionBinder> sessionProvider;

    public CastSessionFactory(Provider<EventEmitter2> emitterProvider, Provider<SessionBinder> sessionProvider) {
        this.emitterProvider = emitterProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override // javax.inject.Provider
    public CastSourceSwitcher get() {
        return newInstance(this.emitterProvider.get(), this.sessionProvider.get());
    }

    public static CastSessionFactory create(Provider<EventEmitter2> emitterProvider, Provider<SessionBinder> sessionProvider) {
        return new CastSessionFactory(emitterProvider, sessionProvider);
    }

    public static CastSourceSwitcher newInstance(EventEmitter2 eventEmitter2, SessionBinder sessionBinder) {
        return new CastSourceSwitcher(eventEmitter2, sessionBinder);
    }
}
