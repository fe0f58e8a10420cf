package com.bitmovin.player.core.ima

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads2.ScheduledAdItem

/**
 * Watches the ad events of scheduled items and fills in their ad break once it is known.
 */
internal interface AdBreakMonitor : Disposable {
    /**
     * Begins watching this item's ad events, so its ad break can be filled in.
     */
    fun startMonitoring(scheduledAdItem: ScheduledAdItem)
}
