package com.bitmovin.player.core.diagnostics;

import android.content.Context;

import com.bitmovin.player.core.events.EventEmitter3;

/**
 * Builds a WarningReporter from two providers; each get call creates a new reporter rather than
 * reusing one.
 */
public final class WarningReporterFactory implements k7.b_2 {

    private final l7.a_2 contextProvider;

    private final l7.a_2 sourceProvider;

    public WarningReporterFactory(l7.a_2 contextProvider, l7.a_2 sourceProvider) {
        this.contextProvider = contextProvider;
        this.sourceProvider = sourceProvider;
    }

    public static final WarningReporterFactory create(l7.a_2 contextProvider, l7.a_2 sourceProvider) {
        return new WarningReporterFactory(contextProvider, sourceProvider);
    }

    public static final WarningReporter newInstance(Context context, EventEmitter3 eventEmitter) {
        return new WarningReporter(context, eventEmitter);
    }

    @Override
    public WarningReporter get() {
        // The second provider must yield an EventEmitter3 despite its field name, or this cast
        // fails at runtime.
        return newInstance((Context) this.contextProvider.get(), (EventEmitter3) this.sourceProvider.get());
    }
}
