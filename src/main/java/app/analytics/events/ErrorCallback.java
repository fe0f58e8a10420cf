package app.analytics.events;

/**
 * Receives the exception together with a provider function.
 */
public interface ErrorCallback {
    void onError(Exception exception, kotlin.jvm.functions.Function0<kotlin.Unit> adMediaInfoProvider);
}
