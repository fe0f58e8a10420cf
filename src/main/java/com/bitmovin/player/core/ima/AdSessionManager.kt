/*
 * Keeps one ImaAdEventRelay per AdItem, created on first request by either attachAdsManager or
 * getSession, with all relays sharing one main scope from the ScopeProvider. Map access is
 * synchronized on this instance, and dispose strips listeners, empties the map and cancels that
 * shared scope.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.cancel

internal class AdSessionManager(
    scopeProvider: ScopeProvider,
) : AdEventRelayProvider {
    private val scope = scopeProvider.createMainScope()
    private val sessions = mutableMapOf<AdItem, ImaAdEventRelay>()

    @Synchronized
    private fun getOrCreateSession(item: AdItem): ImaAdEventRelay =
        sessions.getOrPut(item) {
            ImaAdEventRelay(scope)
        }

    @Synchronized
    override fun attachAdsManager(adItem: AdItem, adsManager: AdsManager) {
        getOrCreateSession(adItem).attachAdsManager(adsManager)
    }

    override fun getSession(adItem: AdItem): AdEventRelay = getOrCreateSession(adItem)

    @Synchronized
    override fun dispose() {
        sessions.forEach {
            it.value.removeListeners()
        }
        sessions.clear()
        scope.cancel()
    }
}
