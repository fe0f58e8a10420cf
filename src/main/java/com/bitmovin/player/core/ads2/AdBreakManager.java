package com.bitmovin.player.core.ads2;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.base.internal.Disposable;

/**
 * Disposable interface that turns an AdItem into a ScheduledAdItem and can remove scheduled items
 * again.
 */
public interface AdBreakManager extends Disposable {
    ScheduledAdItem scheduleItem(AdItem adItem);

    void removeAdBreak(ScheduledAdItem adBreak);
}
