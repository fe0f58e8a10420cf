/*
 * Supplies a key string on request through a single getter.
 */
package app.analytics.events;

public interface KeyProvider {
    String getKey();
}
