/*
 * Factory that produces a new CastSessionController on every get() from a CastContext, a
 * CastMediaListener, a PrivateCastEmitter, an EventEmitter2 and an Android Handler.
 * CastSessionManagerFactory takes a CastSessionController provider, so the controllers made here
 * can feed the CastRemotePlayer built there. newInstance is the only call site of the constructor.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;
import com.bitmovin.player.core.events.PrivateCastEmitter;
import com.bitmovin.player.core.events.EventEmitter2;
import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastRouteFactory implements Factory {
    private final Provider<CastContext> playbackProvider;
    private final Provider<CastMediaListener> mediaListenerProvider;
    /**
     * configProvider supplies the PrivateCastEmitter and playbackProvider the CastContext; the
     * names do not match the types.
     */
    private final Provider<PrivateCastEmitter> configProvider;
    private final Provider<EventEmitter2> emitterProvider;
    private final Provider<Handler> handlerProvider;

    public CastRouteFactory(Provider<CastContext> playbackProvider, Provider<CastMediaListener> mediaListenerProvider, Provider<PrivateCastEmitter> configProvider, Provider<EventEmitter2> emitterProvider, Provider<Handler> handlerProvider) {
        this.playbackProvider = playbackProvider;
        this.mediaListenerProvider = mediaListenerProvider;
        this.configProvider = configProvider;
        this.emitterProvider = emitterProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override // javax.inject.Provider
    public CastSessionController get() {
        // Five providers are resolved per call in field order.
        return newInstance(this.playbackProvider.get(), this.mediaListenerProvider.get(), this.configProvider.get(), this.emitterProvider.get(), this.handlerProvider.get());
    }

    public static CastRouteFactory create(Provider<CastContext> playbackProvider, Provider<CastMediaListener> mediaListenerProvider, Provider<PrivateCastEmitter> configProvider, Provider<EventEmitter2> emitterProvider, Provider<Handler> handlerProvider) {
        return new CastRouteFactory(playbackProvider, mediaListenerProvider, configProvider, emitterProvider, handlerProvider);
    }

    public static CastSessionController newInstance(CastContext coreDependencies, CastMediaListener castMediaListener, PrivateCastEmitter privateCastEmitter, EventEmitter2 eventEmitter2, Handler handler) {
        // The two emitters sit side by side, PrivateCastEmitter before EventEmitter2, mirroring
        // the CastSessionController constructor; the Handler comes last.
        return new CastSessionController(coreDependencies, castMediaListener, privateCastEmitter, eventEmitter2, handler);
    }
}
