/*
 * Contract for turning analytics collection off and on, finishing it, and accepting ordinary and
 * ad events.
 */
package app.analytics.events;

import com.bitmovin.analytics.data.AdEventData;
import com.bitmovin.analytics.data.EventData;

public interface AnalyticsController {
    void disable();

    void enable();

    void finish();

    void onAdEvent(AdEventData adEventData);

    void onEvent(EventData eventData);
}
