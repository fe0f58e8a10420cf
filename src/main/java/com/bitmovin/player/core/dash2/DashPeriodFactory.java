/*
 * Dagger factory that builds a BaseUrlResolver around the BaseUrlExclusionList from its provider.
 * Each get() asks the provider again and returns a new resolver, and create() does the same for a
 * list the caller supplies directly.
 */
package com.bitmovin.player.core.dash2;

import androidx.media3.exoplayer.dash.BaseUrlExclusionList;

import javax.inject.Provider;

public final class DashPeriodFactory implements dagger.internal.Factory {
    private final Provider baseUrlExclusionListProvider;

    public DashPeriodFactory(Provider provider) {
        this.baseUrlExclusionListProvider = provider;
    }

    @Override
    public BaseUrlResolver get() {
        return create((BaseUrlExclusionList) this.baseUrlExclusionListProvider.get());
    }

    public static DashPeriodFactory createFactory(Provider provider) {
        return new DashPeriodFactory(provider);
    }

    public static BaseUrlResolver create(BaseUrlExclusionList baseUrlExclusionList) {
        return new BaseUrlResolver(baseUrlExclusionList);
    }
}
