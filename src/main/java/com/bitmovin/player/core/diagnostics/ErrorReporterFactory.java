/*
 * Dagger factory for ErrorReporter. create stores the two providers. Each get reads a Context from
 * the first provider and an EventEmitter2 from the second (the one named configProvider), casts
 * them, and builds a new ErrorReporter through newInstance.
 */
package com.bitmovin.player.core.diagnostics;

import android.content.Context;

import com.bitmovin.player.core.events.EventEmitter2;

public final class ErrorReporterFactory implements dagger.internal.Factory {

    private final javax.inject.Provider contextProvider;

    private final javax.inject.Provider configProvider;

    public ErrorReporterFactory(javax.inject.Provider contextProvider, javax.inject.Provider configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static final ErrorReporterFactory create(javax.inject.Provider contextProvider, javax.inject.Provider configProvider) {
        return new ErrorReporterFactory(contextProvider, configProvider);
    }

    public static final ErrorReporter newInstance(Context context, EventEmitter2 eventEmitter) {
        return new ErrorReporter(context, eventEmitter);
    }

    @Override
    public ErrorReporter get() {
        // Provider order matters, because the casts follow the constructor's parameter order.
        return newInstance((Context) this.contextProvider.get(), (EventEmitter2) this.configProvider.get());
    }
}
