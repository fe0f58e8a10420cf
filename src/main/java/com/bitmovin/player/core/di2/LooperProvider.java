package com.bitmovin.player.core.di2;

import android.content.Context;
import android.os.Looper;

/**
 * Resolves the main Looper through AndroidProvider for the supplied Context, so handlers built
 * from it run on the main thread.
 */
public final class LooperProvider implements k7.b_2 {
    private final AndroidProvider androidProvider;
    private final l7.a_2 contextProvider;

    public LooperProvider(AndroidProvider androidProvider, l7.a_2 contextProvider) {
        this.androidProvider = androidProvider;
        this.contextProvider = contextProvider;
    }

    public static LooperProvider create(AndroidProvider androidProvider, l7.a_2 contextProvider) {
        return new LooperProvider(androidProvider, contextProvider);
    }

    /**
     * The result is passed through k7.d_2.c before it is returned.
     */
    public static Looper provideLooper(AndroidProvider androidProvider, Context context) {
        return (Looper) k7.d_2.c(androidProvider.provideMainLooper(context));
    }

    @Override
    public Looper get() {
        return provideLooper(this.androidProvider, (Context) this.contextProvider.get());
    }
}
