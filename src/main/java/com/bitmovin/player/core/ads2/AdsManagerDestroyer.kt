/*
 * Tears down a scheduled item: destroys its AdsManager if one exists, drops the reference, logs,
 * then marks the item DESTROYED, even when nothing was destroyed.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.base.internal.logging.InternalLogger

internal fun ScheduledAdItem.destroyAdsManager() = destroyAdsManagerInternal(scheduledAdItem = this)

private fun destroyAdsManagerInternal(scheduledAdItem: ScheduledAdItem) {
    scheduledAdItem.adsManager?.destroy()
    scheduledAdItem.adsManager = null
    InternalLogger.debug("destroyed AdsManager")

    scheduledAdItem.status = AdBreakState.DESTROYED
}
