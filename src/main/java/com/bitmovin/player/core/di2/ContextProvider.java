package com.bitmovin.player.core.di2;

import android.content.Context;

import com.bitmovin.player.core.runtime.ComponentFactory;

/**
 * Builds core dependencies from a ComponentFactory and a Context. The module supplier must yield
 * the ComponentFactory.
 */
public final class ContextProvider implements k7.b_2 {
    private final l7.a_2 contextProvider;
    private final l7.a_2 module;

    public ContextProvider(l7.a_2 module, l7.a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextProvider create(l7.a_2 module, l7.a_2 contextProvider) {
        return new ContextProvider(module, contextProvider);
    }

    /**
     * The result is passed through k7.d_2.c before it is returned.
     */
    public static q4.b_2 createCoreDependencies(ComponentFactory componentFactory, Context context) {
        return (q4.b_2) k7.d_2.c(CoreDependencyFactory.Companion.create(componentFactory, context));
    }

    @Override
    public q4.b_2 get() {
        return createCoreDependencies((ComponentFactory) this.module.get(), (Context) this.contextProvider.get());
    }
}
