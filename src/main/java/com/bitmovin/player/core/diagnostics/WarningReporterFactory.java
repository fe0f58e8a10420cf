/*
 * Dagger factory for WarningReporter. create and the constructor only store the providers. Each
 * get reads a Context from the first provider and an EventEmitter3 from the second (the one named
 * sourceProvider), casts them, and builds a new WarningReporter.
 */
package com.bitmovin.player.core.diagnostics;

import android.content.Context;

import com.bitmovin.player.core.events.EventEmitter3;

public final class WarningReporterFactory implements dagger.internal.Factory {

    private final javax.inject.Provider contextProvider;

    private final javax.inject.Provider sourceProvider;

    public WarningReporterFactory(javax.inject.Provider contextProvider, javax.inject.Provider sourceProvider) {
        this.contextProvider = contextProvider;
        this.sourceProvider = sourceProvider;
    }

    public static final WarningReporterFactory create(javax.inject.Provider contextProvider, javax.inject.Provider sourceProvider) {
        return new WarningReporterFactory(contextProvider, sourceProvider);
    }

    public static final WarningReporter newInstance(Context context, EventEmitter3 eventEmitter) {
        return new WarningReporter(context, eventEmitter);
    }

    @Override
    public WarningReporter get() {
        // Provider order matters, because the casts follow the constructor's parameter order.
        return newInstance((Context) this.contextProvider.get(), (EventEmitter3) this.sourceProvider.get());
    }
}
