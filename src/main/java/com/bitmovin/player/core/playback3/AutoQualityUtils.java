/*
 * Tests whether a quality id equals "auto" ignoring case, so "AUTO" matches and null does not.
 */
package com.bitmovin.player.core.playback3;

public final class AutoQualityUtils {
    public static final boolean isAutoQuality(String qualityId) {
        return matchesAuto(qualityId);
    }

    private static final boolean matchesAuto(String qualityId) {
        return kotlin.text.StringsKt.equals(qualityId, "auto", true);
    }
}
