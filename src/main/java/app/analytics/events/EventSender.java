/*
 * Sends ordinary and ad events, each paired with a completion callback and an error callback. The
 * nested helpers forward to send and sendAd, so callers can leave out the completion callback.
 */
package app.analytics.events;

import com.bitmovin.analytics.data.AdEventData;
import com.bitmovin.analytics.data.EventData;

public interface EventSender {
    void send(EventData event, CompletionCallback completionCallback, ErrorCallback errorCallback);

    void sendAd(AdEventData adEventData, CompletionCallback completionCallback, ErrorCallback errorCallback);

    // Kotlin default-argument bridges: bit 1 of the mask replaces the completion callback with null
    public abstract class EventSenderDefaults {
        public static void send$default(EventSender eventSender, EventData eventData, CompletionCallback completionCallback, ErrorCallback errorCallback, int mask, Object marker) {
            // A non-null marker means a super call with default arguments, which this target
            // rejects before anything is sent.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: send");
            }
            // For example, mask 2 or 3 passes null as the completion callback, while mask 0 or 1
            // passes the given one; the error callback is passed through unchanged either way.
            eventSender.send(eventData, (mask & 2) != 0 ? null : completionCallback, errorCallback);
        }

        public static void sendAd$default(EventSender eventSender, AdEventData adEventData, CompletionCallback completionCallback, ErrorCallback errorCallback, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendAd");
            }
            // Same mask rule as send: a mask with the value-2 bit set forwards a null completion
            // callback.
            eventSender.sendAd(adEventData, (mask & 2) != 0 ? null : completionCallback, errorCallback);
        }
    }
}
