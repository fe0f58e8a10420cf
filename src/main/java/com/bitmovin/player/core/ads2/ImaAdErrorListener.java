/*
 * IMA AdErrorListener that forwards each error event to the listener the ImaAdsController returns
 * at that moment. Because the lookup happens on every event, replacing that listener takes effect
 * immediately.
 */
package com.bitmovin.player.core.ads2;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class ImaAdErrorListener implements AdErrorEvent.AdErrorListener {
    public final ImaAdsController manager;

    public ImaAdErrorListener(ImaAdsController manager) {
        this.manager = manager;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        manager.getAdErrorListener().onAdError(adErrorEvent);
    }
}
