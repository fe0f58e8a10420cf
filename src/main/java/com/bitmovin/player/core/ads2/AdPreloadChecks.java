/*
 * Static checks that compare the current playback time with a scheduled item's resolved position.
 * The public methods delegate to the private ones.
 */
package com.bitmovin.player.core.ads2;

public final class AdPreloadChecks {
    private static final boolean checkPreloadDue(ScheduledAdItem adBreak, double currentTime, Double contentDuration) {
        Double duration = adBreak.resolveDuration(contentDuration);
        // Preload is due once currentTime reaches the resolved value minus the item's preload
        // offset. For example, a resolved value of 30 with an offset of 5 is due from 25. An
        // unresolved (null) value is never due.
        return duration != null && currentTime >= duration - adBreak.getAdItem().getPreloadOffset();
    }

    private static final boolean checkStartReached(ScheduledAdItem adBreak, double currentTime, Double contentDuration) {
        Double resolvedDuration = adBreak.resolveDuration(contentDuration);
        // An unresolved item never counts as reached. Otherwise, a time of 30 reaches a resolved
        // value of 30.
        return resolvedDuration != null && currentTime >= resolvedDuration;
    }

    public static final boolean isPreloadDue(ScheduledAdItem adBreak, double currentTime, Double contentDuration) {
        return checkPreloadDue(adBreak, currentTime, contentDuration);
    }

    public static final boolean isStartReached(ScheduledAdItem adBreak, double currentTime, Double contentDuration) {
        return checkStartReached(adBreak, currentTime, contentDuration);
    }
}
