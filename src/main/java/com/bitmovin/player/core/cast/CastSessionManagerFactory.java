/*
 * Factory that builds a new CastRemotePlayer on each get() from a CastContext, an Android Handler,
 * an EventEmitter2, a SourceList, a CastSessionController and a CastSessionHandle. The controller
 * is the type CastRouteFactory produces, and the handle is the same CastSessionHandle interface
 * that CastConfigFactory injects into CastSourceLoader. get() resolves all six providers in field
 * order, and newInstance forwards them to the constructor.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.SourceList;
import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastSessionManagerFactory implements Factory {
    private final Provider<CastContext> playbackProvider;
    private final Provider<Handler> handlerProvider;
    private final Provider<EventEmitter2> emitterProvider;
    /**
     * sessionProvider supplies the SourceList, channelProvider the CastSessionController and
     * listenerProvider the CastSessionHandle; none of these names follows its type.
     */
    private final Provider<SourceList> sessionProvider;
    private final Provider<CastSessionController> channelProvider;
    private final Provider<CastSessionHandle> listenerProvider;

    public CastSessionManagerFactory(Provider<CastContext> playbackProvider, Provider<Handler> handlerProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider, Provider<CastSessionController> channelProvider, Provider<CastSessionHandle> listenerProvider) {
        this.playbackProvider = playbackProvider;
        this.handlerProvider = handlerProvider;
        this.emitterProvider = emitterProvider;
        this.sessionProvider = sessionProvider;
        this.channelProvider = channelProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override // javax.inject.Provider
    public CastRemotePlayer get() {
        return newInstance(this.playbackProvider.get(), this.handlerProvider.get(), this.emitterProvider.get(), this.sessionProvider.get(), this.channelProvider.get(), this.listenerProvider.get());
    }

    public static CastSessionManagerFactory create(Provider<CastContext> playbackProvider, Provider<Handler> handlerProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider, Provider<CastSessionController> channelProvider, Provider<CastSessionHandle> listenerProvider) {
        return new CastSessionManagerFactory(playbackProvider, handlerProvider, emitterProvider, sessionProvider, channelProvider, listenerProvider);
    }

    public static CastRemotePlayer newInstance(CastContext coreDependencies, Handler handler, EventEmitter2 eventEmitter2, SourceList sourceList, CastSessionController castSessionController, CastSessionHandle castSessionHandle) {
        // The argument order mirrors the CastRemotePlayer constructor, and the CastContext arrives
        // under the name coreDependencies; two arguments of the same type would not be caught if
        // swapped, but here every type is distinct.
        return new CastRemotePlayer(coreDependencies, handler, eventEmitter2, sourceList, castSessionController, castSessionHandle);
    }
}
