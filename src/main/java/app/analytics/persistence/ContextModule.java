package app.analytics.persistence;

import android.content.Context;

/**
 * Provides what the event store takes from the app's context.
 */
final class ContextModule {
    private ContextModule() {
    }

    /**
     * The app's package name, which names the event store of this app.
     */
    static String provideContext(Context context) {
        return context.getPackageName();
    }
}
