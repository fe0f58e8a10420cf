/*
 * Dagger factory for a Google Cast CastContext. Each get() resolves a ComponentFactory and a
 * Context from its two providers, and CoreDependencyFactory.Companion.createDependencies builds
 * the result, which is then null-checked.
 */
package com.bitmovin.player.core.di2;

import android.content.Context;

import com.bitmovin.player.core.runtime.ComponentFactory;

public final class ContextProvider implements dagger.internal.Factory {
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider module;

    /**
     * The module provider comes first and the Context provider second. Since both are raw, passing
     * them in swapped order compiles but fails with a ClassCastException on the first get().
     */
    public ContextProvider(javax.inject.Provider module, javax.inject.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextProvider create(javax.inject.Provider module, javax.inject.Provider contextProvider) {
        return new ContextProvider(module, contextProvider);
    }

    /**
     * The result is passed through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static com.google.android.gms.cast.framework.CastContext createCoreDependencies(ComponentFactory componentFactory, Context context) {
        return (com.google.android.gms.cast.framework.CastContext) dagger.internal.Preconditions.checkNotNullFromProvides(CoreDependencyFactory.Companion.createDependencies(componentFactory, context));
    }

    @Override
    public com.google.android.gms.cast.framework.CastContext get() {
        // Both providers are resolved on each call, so a new CastContext lookup runs every time
        // get() is invoked.
        return createCoreDependencies((ComponentFactory) this.module.get(), (Context) this.contextProvider.get());
    }
}
