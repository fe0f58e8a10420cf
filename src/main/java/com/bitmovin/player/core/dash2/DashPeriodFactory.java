package com.bitmovin.player.core.dash2;

import androidx.media3.exoplayer.dash.b_2;

import l7.a_2;

/**
 * Builds a new BaseUrlResolver from the current exclusion list on each get().
 */
public final class DashPeriodFactory implements k7.b_2 {
    private final a_2 baseUrlExclusionListProvider;

    public DashPeriodFactory(a_2 provider) {
        this.baseUrlExclusionListProvider = provider;
    }

    @Override
    public BaseUrlResolver get() {
        return create((b_2) this.baseUrlExclusionListProvider.get());
    }

    public static DashPeriodFactory createFactory(a_2 provider) {
        return new DashPeriodFactory(provider);
    }

    public static BaseUrlResolver create(b_2 baseUrlExclusionList) {
        return new BaseUrlResolver(baseUrlExclusionList);
    }
}
