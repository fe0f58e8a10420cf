/*
 * Turns a media3 Timeline.Window into a WindowInformation value, choosing LiveWindowInformation
 * for live windows and VodWindowInformation otherwise. Each C.TIME_UNSET field is replaced before
 * use: an unset duration counts as 0, an unset window start falls back to base time plus
 * first-period position, and an unset epoch offset becomes null. Live windows also get a live
 * offset, taken from the HLS media playlist when the window carries one and otherwise from the
 * default position. They also get the default position itself, with the duration as its fallback.
 */
package com.bitmovin.player.core.time;

import androidx.media3.common.C;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;

import com.bitmovin.player.core.exoplayer.HlsManifestKtKt;
import com.bitmovin.player.core.runtime.TimeUnits;

import androidx.media3.common.Timeline;

public final class TimelineMapper {
    public static final WindowInformation create(Timeline.Window window) {
        return createTimeline(window);
    }

    /**
     * Live offset is the duration minus the playlist target when getTargetDurationMs gives one,
     * else the default position, else the duration, then clamped to 0..duration. With duration
     * 30000 and target 6000 it is 24000, and with target 40000 it clamps to 0.
     */
    private static final long getLiveOffset(Timeline.Window window) {
        Long duration = window.getDurationMs();
        long rawDuration = duration.longValue();
        Long defaultPosition = null;
        if (rawDuration == C.TIME_UNSET) {
            duration = null;
        }
        long durationMs = duration != null ? duration.longValue() : 0L;
        HlsManifest hlsManifest = HlsManifestKtKt.getHlsManifest(window);
        HlsMediaPlaylist mediaPlaylist;
        Long targetDurationMs;
        // Windows without an HLS manifest, or with one that has no media playlist, get no target
        // and fall to the default position branch.
        if (hlsManifest != null && (mediaPlaylist = hlsManifest.mediaPlaylist) != null) {
            targetDurationMs = getTargetDurationMs(mediaPlaylist);
        } else {
            targetDurationMs = null;
        }
        long liveOffset;
        if (targetDurationMs != null) {
            liveOffset = durationMs - targetDurationMs;
        } else {
            Long windowPosition = window.getDefaultPositionMs();
            if (windowPosition.longValue() != C.TIME_UNSET) {
                defaultPosition = windowPosition;
            }
            liveOffset = defaultPosition != null ? defaultPosition.longValue() : durationMs;
        }
        // An unset duration makes the range 0..0, so the result is then always 0.
        return kotlin.ranges.RangesKt.coerceIn(liveOffset, 0L, durationMs);
    }

    private static final WindowInformation createTimeline(Timeline.Window window) {
        Long duration = window.getDurationMs();
        if (duration.longValue() == C.TIME_UNSET) {
            duration = null;
        }
        long durationMs = duration != null ? duration.longValue() : 0L;
        // Base time is the window's current unix time minus the duration, the point the window starts
        // from.
        long baseTimeMs = window.getCurrentUnixTimeMs() - durationMs;
        WindowInformation windowInformation;
        if (window.isLive()) {
            // Example: with start unset, current unix time 1,000,000, duration 30,000 and
            // first-period position 5,000, the base is 970,000 and the start is 975,000.
            long startTime = resolveWindowTime(window, baseTimeMs);
            long referenceTime = resolveWindowTime(window, baseTimeMs);
            // Records the raw start time state, even though startTime may already hold a computed
            // fallback.
            boolean isTimeUnset = window.windowStartTimeMs == C.TIME_UNSET;
            Long offsetValue = window.elapsedRealtimeEpochOffsetMs;
            Long offset = offsetValue.longValue() != C.TIME_UNSET ? offsetValue : null;
            long liveOffset = getLiveOffset(window);
            Long defaultPosition = window.getDefaultPositionMs();
            if (defaultPosition.longValue() == C.TIME_UNSET) {
                defaultPosition = null;
            }
            long position = defaultPosition != null ? defaultPosition.longValue() : durationMs;
            windowInformation = new LiveWindowInformation(startTime, referenceTime, baseTimeMs, isTimeUnset, durationMs, offset, liveOffset, position);
        } else {
            long startTime = resolveWindowTime(window, baseTimeMs);
            long referenceTime = resolveWindowTime(window, baseTimeMs);
            boolean isTimeUnset;
            if (window.windowStartTimeMs == C.TIME_UNSET) {
                isTimeUnset = true;
            } else {
                isTimeUnset = false;
            }
            Long offsetValue = window.elapsedRealtimeEpochOffsetMs;
            Long offset = offsetValue.longValue() != C.TIME_UNSET ? offsetValue : null;
            windowInformation = new VodWindowInformation(startTime, referenceTime, baseTimeMs, isTimeUnset, durationMs, offset);
        }
        return windowInformation;
    }

    /**
     * Uses the window's own start time if it is set, otherwise the base time plus the position in the first period.
     */
    private static final long resolveWindowTime(Timeline.Window window, long baseTimeMs) {
        Long startTime = window.windowStartTimeMs;
        if (startTime.longValue() == C.TIME_UNSET) {
            startTime = null;
        }
        return startTime != null ? startTime.longValue() : baseTimeMs + window.getPositionInFirstPeriodMs();
    }

    /**
     * Chooses a target: the server control's part hold back (used only when the playlist has a part
     * target duration), then its hold back, then three target durations. Returns null when the
     * start offset is set. The result goes through
     * millisToSeconds.
     */
    private static final Long getTargetDurationMs(HlsMediaPlaylist playlist) {
        long playlistValue = playlist.startOffsetUs;
        Long offset;
        // A set start offset yields null, so getLiveOffset uses the default position instead of a
        // hold back.
        if (playlistValue != C.TIME_UNSET) {
            offset = null;
        } else {
            HlsMediaPlaylist.ServerControl serverControl = playlist.serverControl;
            long primaryOffset = serverControl.partHoldBackUs;
            if (primaryOffset != C.TIME_UNSET && playlist.partTargetDurationUs != C.TIME_UNSET) {
                offset = primaryOffset;
            } else {
                long secondaryOffset = serverControl.holdBackUs;
                if (secondaryOffset != C.TIME_UNSET) {
                    offset = secondaryOffset;
                } else {
                    // The last fallback is three target durations, so a targetDurationUs of
                    // 6,000,000 gives 18,000,000 before the conversion.
                    offset = 3 * playlist.targetDurationUs;
                }
            }
        }
        return offset != null ? Long.valueOf(TimeUnits.millisToSeconds(offset.longValue())) : null;
    }
}
