package com.bitmovin.player.core.event;

import android.os.Handler;
import com.bitmovin.player.core.events.PlayerEventEmitter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PlayerEventEmitter posting on the player's main handler on every get(); the player scope memoizes it.
 */
public final class EventEmitterProvider implements Factory<PlayerEventEmitter> {
    private final Provider<Handler> handlerProvider;

    public EventEmitterProvider(Provider<Handler> handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    @Override
    public PlayerEventEmitter get() {
        // The handler is resolved on every call, so each new emitter is bound to the handler the
        // provider returns at that moment.
        return create(handlerProvider.get());
    }

    public static EventEmitterProvider createFactory(Provider<Handler> handlerProvider) {
        return new EventEmitterProvider(handlerProvider);
    }

    public static PlayerEventEmitter create(Handler handler) {
        return new PlayerEventEmitter(handler);
    }
}
