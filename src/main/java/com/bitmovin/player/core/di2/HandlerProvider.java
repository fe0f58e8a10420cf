/*
 * Dagger factory for an Android Handler. Each get() resolves a Looper from its provider and passes
 * it to AndroidProvider.createHandler, so every call yields whatever handler that module creates
 * for the looper.
 */
package com.bitmovin.player.core.di2;

import android.os.Handler;
import android.os.Looper;

public final class HandlerProvider implements dagger.internal.Factory {
    private final AndroidProvider androidProvider;
    private final javax.inject.Provider looperProvider;

    public HandlerProvider(AndroidProvider androidProvider, javax.inject.Provider looperProvider) {
        this.androidProvider = androidProvider;
        this.looperProvider = looperProvider;
    }

    public static HandlerProvider create(AndroidProvider androidProvider, javax.inject.Provider looperProvider) {
        return new HandlerProvider(androidProvider, looperProvider);
    }

    /**
     * The result is passed through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static Handler provideHandler(AndroidProvider androidProvider, Looper looper) {
        // checkNotNullFromProvides throws a NullPointerException if createHandler returns null, so
        // a missing handler fails here rather than later in a consumer.
        return (Handler) dagger.internal.Preconditions.checkNotNullFromProvides(androidProvider.createHandler(looper));
    }

    @Override
    public Handler get() {
        return provideHandler(this.androidProvider, (Looper) this.looperProvider.get());
    }
}
