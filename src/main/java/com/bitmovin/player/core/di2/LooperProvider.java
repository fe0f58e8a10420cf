/*
 * Dagger factory for a Looper. Each get() resolves a Context from its provider and passes it to
 * AndroidProvider.provideMainLooper, then null-checks the result.
 */
package com.bitmovin.player.core.di2;

import android.content.Context;
import android.os.Looper;

public final class LooperProvider implements dagger.internal.Factory {
    private final AndroidProvider androidProvider;
    private final javax.inject.Provider contextProvider;

    public LooperProvider(AndroidProvider androidProvider, javax.inject.Provider contextProvider) {
        this.androidProvider = androidProvider;
        this.contextProvider = contextProvider;
    }

    public static LooperProvider create(AndroidProvider androidProvider, javax.inject.Provider contextProvider) {
        return new LooperProvider(androidProvider, contextProvider);
    }

    /**
     * The result is passed through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static Looper provideLooper(AndroidProvider androidProvider, Context context) {
        return (Looper) dagger.internal.Preconditions.checkNotNullFromProvides(androidProvider.provideMainLooper(context));
    }

    @Override
    public Looper get() {
        // The Context is fetched anew on every call. A raw provider bound to a non-Context type
        // fails at this cast with a ClassCastException.
        return provideLooper(this.androidProvider, (Context) this.contextProvider.get());
    }
}
