/*
 * Dagger factory that wraps the injected Android Context in a new DisplaySizeProvider on each get
 * call.
 */
package com.bitmovin.player.core.runtime;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextWrapperProvider implements Factory<DisplaySizeProvider> {
    private final Provider<Context> contextProvider;

    public ContextWrapperProvider(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public DisplaySizeProvider get() {
        return create(this.contextProvider.get());
    }

    public static ContextWrapperProvider create(Provider<Context> provider) {
        return new ContextWrapperProvider(provider);
    }

    /**
     * This create overload takes the Context itself and builds the product. The Provider overload
     * above builds the factory.
     */
    public static DisplaySizeProvider create(Context context) {
        return new DisplaySizeProvider(context);
    }
}
