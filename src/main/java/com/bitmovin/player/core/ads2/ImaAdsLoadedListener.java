package com.bitmovin.player.core.ads2;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

/**
 * IMA ads-loaded callback holding the controller it reports to.
 */
public final class ImaAdsLoadedListener implements AdsLoader.AdsLoadedListener {
    public final ImaAdsController manager;

    public ImaAdsLoadedListener(ImaAdsController manager) {
        this.manager = manager;
    }
}
