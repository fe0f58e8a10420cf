/*
 * Factory that creates a new CastDialogController from an Android Handler and an EventEmitter2 on
 * every get(), resolving both providers each time; create() and newInstance are static wrappers
 * around the two constructors.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;
import com.bitmovin.player.core.events.EventEmitter2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastHandlerFactory implements Factory {
    private final Provider<Handler> handlerProvider;
    private final Provider<EventEmitter2> emitterProvider;

    public CastHandlerFactory(Provider<Handler> handlerProvider, Provider<EventEmitter2> emitterProvider) {
        this.handlerProvider = handlerProvider;
        this.emitterProvider = emitterProvider;
    }

    @Override // javax.inject.Provider
    public CastDialogController get() {
        // The Handler is resolved first and passed first, matching the parameter order of the
        // CastDialogController constructor.
        return newInstance(this.handlerProvider.get(), this.emitterProvider.get());
    }

    public static CastHandlerFactory create(Provider<Handler> handlerProvider, Provider<EventEmitter2> emitterProvider) {
        return new CastHandlerFactory(handlerProvider, emitterProvider);
    }

    public static CastDialogController newInstance(Handler handler, EventEmitter2 eventEmitter2) {
        return new CastDialogController(handler, eventEmitter2);
    }
}
