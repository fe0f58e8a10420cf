package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.Disposable
import com.google.ads.interactivemedia.v3.api.AdsManager

/**
 * Hands out the event relay of each ad item and connects it to the item's IMA ads manager.
 */
internal interface AdEventRelayProvider : Disposable {
    /**
     * This links the relay of adItem to adsManager, so its flows carry that manager's events.
     */
    fun attachAdsManager(adItem: AdItem, adsManager: AdsManager)

    fun getSession(adItem: AdItem): AdEventRelay
}
