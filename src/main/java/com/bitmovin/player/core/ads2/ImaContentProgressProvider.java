/*
 * IMA ContentProgressProvider that answers each progress poll by delegating to the provider that
 * ImaAdsController currently returns.
 */
package com.bitmovin.player.core.ads2;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public final class ImaContentProgressProvider implements ContentProgressProvider {
    public final ImaAdsController manager;

    public ImaContentProgressProvider(ImaAdsController manager) {
        this.manager = manager;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // Returns the delegate's VideoProgressUpdate unchanged and caches nothing between polls.
        return manager.getContentProgressProvider().getContentProgress();
    }
}
