package com.bitmovin.player.core.ads2;

import android.view.ViewGroup;

/**
 * Single-method interface that receives the ViewGroup to use as the ad container.
 */
public interface AdViewAttacher {
    void attach(ViewGroup adContainer);
}
