package com.bitmovin.player.core.di2;

import android.os.Handler;
import android.os.Looper;

/**
 * Creates a new Handler on the looper the supplier returns. The handler runs its messages on that
 * looper's thread.
 */
public final class HandlerProvider implements k7.b_2 {
    private final AndroidProvider androidProvider;
    private final l7.a_2 looperProvider;

    public HandlerProvider(AndroidProvider androidProvider, l7.a_2 looperProvider) {
        this.androidProvider = androidProvider;
        this.looperProvider = looperProvider;
    }

    public static HandlerProvider create(AndroidProvider androidProvider, l7.a_2 looperProvider) {
        return new HandlerProvider(androidProvider, looperProvider);
    }

    /**
     * The result is passed through k7.d_2.c before it is returned.
     */
    public static Handler provideHandler(AndroidProvider androidProvider, Looper looper) {
        return (Handler) k7.d_2.c(androidProvider.createHandler(looper));
    }

    @Override
    public Handler get() {
        return provideHandler(this.androidProvider, (Looper) this.looperProvider.get());
    }
}
