/*
 * Dagger factory for SharedPreferences. Each get() resolves a Context from its provider and hands
 * it to AndroidProvider.provideSharedPreferences, so the module decides which preferences file is
 * returned.
 */
package com.bitmovin.player.core.di2;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesProvider implements dagger.internal.Factory {
    private final AndroidProvider androidProvider;
    private final javax.inject.Provider contextProvider;

    public PreferencesProvider(AndroidProvider androidProvider, javax.inject.Provider contextProvider) {
        this.androidProvider = androidProvider;
        this.contextProvider = contextProvider;
    }

    public static PreferencesProvider create(AndroidProvider androidProvider, javax.inject.Provider contextProvider) {
        return new PreferencesProvider(androidProvider, contextProvider);
    }

    /**
     * The result is passed through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static SharedPreferences providePreferences(AndroidProvider androidProvider, Context context) {
        return (SharedPreferences) dagger.internal.Preconditions.checkNotNullFromProvides(androidProvider.provideSharedPreferences(context));
    }

    @Override
    public SharedPreferences get() {
        // The Context is resolved here on every call rather than at construction. Because the
        // provider is raw, a binding that is not a Context fails at this cast with a
        // ClassCastException.
        return providePreferences(this.androidProvider, (Context) this.contextProvider.get());
    }
}
