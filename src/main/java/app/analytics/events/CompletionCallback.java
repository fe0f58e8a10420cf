/*
 * Single-method callback that signals completion, taking no arguments and returning nothing.
 */
package app.analytics.events;

public interface CompletionCallback {
    void onComplete();
}
