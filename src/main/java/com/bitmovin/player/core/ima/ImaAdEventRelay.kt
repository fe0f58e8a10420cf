/*
 * Forwards ad events and ad errors from one IMA AdsManager into two shared flows. attachAdsManager
 * moves the listeners onto a new manager after detaching them from the previous one, and each
 * callback emits on the main scope.
 */
package com.bitmovin.player.core.ima

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class ImaAdEventRelay(private val mainScope: CoroutineScope) : AdEventRelay {
    private var adsManager: AdsManager? = null

    override val adEventFlow = MutableSharedFlow<AdEvent>()
    override val adErrorFlow = MutableSharedFlow<AdErrorEvent>()

    /**
     * Listeners are kept as fields so the very same instances can later be removed from the
     * manager.
     */
    private val adEventListener = AdEvent.AdEventListener { adEvent -> onAdEvent(adEvent) }
    private val adErrorListener = AdErrorEvent.AdErrorListener { adErrorEvent -> onAdError(adErrorEvent) }

    fun removeListeners() {
        adsManager?.removeAdEventListener(adEventListener)
        adsManager?.removeAdErrorListener(adErrorListener)
        adsManager = null
    }

    fun attachAdsManager(adsManager: AdsManager) {
        removeListeners()
        this.adsManager = adsManager

        adsManager.addAdEventListener(adEventListener)
        adsManager.addAdErrorListener(adErrorListener)
    }

    private fun onAdEvent(adEvent: AdEvent) {
        // Emitting in a launched coroutine lets the callback return at once; with these default
        // shared flows, an event that arrives while nothing collects is dropped.
        mainScope.launch {
            adEventFlow.emit(adEvent)
        }
    }

    private fun onAdError(adErrorEvent: AdErrorEvent) {
        mainScope.launch {
            adErrorFlow.emit(adErrorEvent)
        }
    }
}
