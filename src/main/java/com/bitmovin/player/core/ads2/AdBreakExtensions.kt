/*
 * Appends an ad to the break's list in place, but only when that list really is a MutableList and
 * doesn't already hold it; otherwise it just logs.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.base.internal.logging.InternalLogger

internal fun AdBreak.addAd(ad: Ad) = this.addAdIfMutable(ad)

private fun AdBreak.addAdIfMutable(ad: Ad) { when (val ads = this.ads) {
    is MutableList -> {
        if (!ads.contains(ad)) {
            ads.add(ad)
        }
    }
    else -> InternalLogger.debug("Tried to alter the ads of an AdBreak which is not mutable.")
} }
