/*
 * Orders ScheduledAdItems by the value each resolves for a shared, mutable offset, with null items
 * sorted first.
 */
package com.bitmovin.player.core.ads2;

import java.util.Comparator;

/**
 * Compares AdBreaks by their resolved start time
 */
class AdBreakTimeComparator implements Comparator<ScheduledAdItem> {

    private double offset;
    public AdBreakTimeComparator(double offset) {
        this.offset = offset;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    @Override
    public int compare(ScheduledAdItem ab1, ScheduledAdItem ab2) {
        if (ab1 == null && ab2 == null) {
            return 0;
        }
        if (ab1 == null) {
            return -1;
        }
        if (ab2 == null) {
            return 1;
        }
        // The difference is scaled by 1000 and truncated toward zero, so 10.0 against 12.5 gives
        // -2500, and values less than 0.001 apart compare as equal.
        return (int) ((ab1.resolveDurationValue(this.offset) - ab2.resolveDurationValue(this.offset)) * 1000);
    }
}
