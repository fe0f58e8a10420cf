package app.analytics.events;

import media.AdMediaInfoProvider;

/**
 * Receives the exception together with an AdMediaInfoProvider.
 */
public interface ErrorCallback {
    void onError(Exception exception, AdMediaInfoProvider adMediaInfoProvider);
}
