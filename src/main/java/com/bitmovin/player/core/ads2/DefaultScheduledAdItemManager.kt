/*
 * Keeps a list of the scheduled ad items it creates and destroys their ads managers when an item
 * is removed or the manager is disposed.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.logging.InternalLogger

internal class DefaultScheduledAdItemManager : AdBreakManager {
    private val scheduledAdItems = mutableListOf<ScheduledAdItem>()

    override fun scheduleItem(adItem: AdItem): ScheduledAdItem {
        val scheduledAdItem = ScheduledAdItem(adItem)
        scheduledAdItems.add(scheduledAdItem)
        return scheduledAdItem
    }

    override fun removeAdBreak(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.destroyAdsManager()
        // The ads manager is destroyed before this check, so an item that is not in the list is
        // still cleaned up and the miss is only logged.
        if (!scheduledAdItems.remove(scheduledAdItem)) {
            InternalLogger.debug("Releasing a ScheduledAdItem that's not registered")
        }
    }

    override fun dispose() {
        scheduledAdItems.forEach {
            InternalLogger.debug("destroying ScheduledAdItem in ScheduledAdItemManager dispose")
            it.destroyAdsManager()
        }
        // Clearing after the loop leaves the list unchanged while it is being iterated.
        scheduledAdItems.clear()
    }
}
