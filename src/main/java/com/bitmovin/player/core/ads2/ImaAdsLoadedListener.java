/*
 * IMA AdsLoadedListener that forwards each loaded-manager event to the listener it obtains from
 * the ImaAdsController on every call.
 */
package com.bitmovin.player.core.ads2;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

public final class ImaAdsLoadedListener implements AdsLoader.AdsLoadedListener {
    public final ImaAdsController manager;

    public ImaAdsLoadedListener(ImaAdsController manager) {
        this.manager = manager;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // The lookup happens per event, so a null listener from the controller causes a
        // NullPointerException when the loader reports.
        manager.getAdsLoadedListener().onAdsManagerLoaded(adsManagerLoadedEvent);
    }
}
