/*
 * Returns d3 minus d2 when d3 is non-null and d unchanged otherwise; for example, d3 = 12.5 and d2
 * = 2.0 give 10.5.
 */
package com.bitmovin.player.core.metadata;

public final class TimeOffsets {
    public static final Double applyOffset(Double d, double d2, Double d3) {
        return subtractOffset(d, d2, d3);
    }

    private static final Double subtractOffset(Double d, double d2, Double d3) {
        if (d3 != null) {
            return Double.valueOf(d3.doubleValue() - d2);
        }
        return d;
    }
}
