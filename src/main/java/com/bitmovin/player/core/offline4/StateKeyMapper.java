/*
 * Converts a media3 StreamKey into a StateKey, carrying periodIndex and groupIndex over and using
 * streamIndex as the track index.
 */
package com.bitmovin.player.core.offline4;

import androidx.media3.common.StreamKey;

public final class StateKeyMapper {
    public static final StateKey toStateKey(StreamKey streamKey) {
        return createStateKey(streamKey);
    }

    private static final StateKey createStateKey(StreamKey streamKey) {
        return new StateKey(streamKey.periodIndex, streamKey.groupIndex, streamKey.streamIndex);
    }
}
