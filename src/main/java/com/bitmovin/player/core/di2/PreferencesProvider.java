package com.bitmovin.player.core.di2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Obtains SharedPreferences for the supplied Context through AndroidProvider. The context is
 * fetched again on every get.
 */
public final class PreferencesProvider implements k7.b_2 {
    private final AndroidProvider androidProvider;
    private final l7.a_2 contextProvider;

    public PreferencesProvider(AndroidProvider androidProvider, l7.a_2 contextProvider) {
        this.androidProvider = androidProvider;
        this.contextProvider = contextProvider;
    }

    public static PreferencesProvider create(AndroidProvider androidProvider, l7.a_2 contextProvider) {
        return new PreferencesProvider(androidProvider, contextProvider);
    }

    /**
     * The result is passed through k7.d_2.c before it is returned.
     */
    public static SharedPreferences providePreferences(AndroidProvider androidProvider, Context context) {
        return (SharedPreferences) k7.d_2.c(androidProvider.provideSharedPreferences(context));
    }

    @Override
    public SharedPreferences get() {
        return providePreferences(this.androidProvider, (Context) this.contextProvider.get());
    }
}
