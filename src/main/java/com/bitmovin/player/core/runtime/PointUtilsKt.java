/*
 * Converts an Android Point into a Resolution, passing x as the first constructor argument and y
 * as the second.
 */
package com.bitmovin.player.core.runtime;

import android.graphics.Point;

public final class PointUtilsKt {
    public static final Resolution toSize(Point point) {
        return createResolution(point);
    }

    private static final Resolution createResolution(Point point) {
        return new Resolution(point.x, point.y);
    }
}
