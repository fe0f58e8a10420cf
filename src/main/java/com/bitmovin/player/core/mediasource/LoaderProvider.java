package com.bitmovin.player.core.mediasource;

import n0.f0_2;

/**
 * Supplies a loader, either directly or by id.
 */
public interface LoaderProvider extends w0.w_2 {
    w0.u_2 getLoader();

    @Override
    w0.u_2 get(f0_2 id);
}
