/*
 * Callback that receives an ad item, an int event type, a message and an AdConfig.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.api.advertising.AdConfig;

public interface AdLoadListener {
    void onAdEvent(ScheduledAdItem adBreak, int eventType, String message, AdConfig config);
}
