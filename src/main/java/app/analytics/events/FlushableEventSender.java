/*
 * Event sender that adds a flush operation on top of send and sendAd.
 */
package app.analytics.events;

public interface FlushableEventSender extends EventSender {
    void flush();
}
