/*
 * Callback contract that receives ordinary event data and ad event data through separate methods.
 */
package app.analytics.events;

import com.bitmovin.analytics.data.AdEventData;
import com.bitmovin.analytics.data.EventData;

public interface AnalyticsListener {
    void onEvent(EventData eventData);
    void onAdEvent(AdEventData adEventData);
}
