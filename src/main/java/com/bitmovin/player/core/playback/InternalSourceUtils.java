/*
 * Tells whether a SeekRequest came from inside the player by reading the origin of Seek and
 * TimeShift requests.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.playback2.ApiVisibility;

public final class InternalSourceUtils {
    public static final boolean isInternalSource(com.bitmovin.player.core.playback2.SeekRequest p) {
        return isInternalOrigin(p);
    }

    private static final boolean isInternalOrigin(com.bitmovin.player.core.playback2.SeekRequest p) {
        ApiVisibility origin;
        // NoSeek carries no origin and always counts as internal.
        if (p instanceof com.bitmovin.player.core.playback2.SeekRequest.NoSeek) {
            return true;
        }
        if (p instanceof com.bitmovin.player.core.playback2.SeekRequest.Seek) {
            origin = ((com.bitmovin.player.core.playback2.SeekRequest.Seek) p).getOrigin();
        } else {
            // Any SeekRequest subtype other than the three handled here throws
            // NoWhenBranchMatchedException, so a new subtype needs its own branch.
            if (!(p instanceof com.bitmovin.player.core.playback2.SeekRequest.TimeShift)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            origin = ((com.bitmovin.player.core.playback2.SeekRequest.TimeShift) p).getOrigin();
        }
        // Any origin other than ApiVisibility.Internal, null included, yields false.
        return origin == ApiVisibility.Internal;
    }
}
