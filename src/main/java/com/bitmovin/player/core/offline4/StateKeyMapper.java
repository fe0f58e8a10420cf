package com.bitmovin.player.core.offline4;

import n0.j1_2;

public final class StateKeyMapper {
    /**
     * Maps a stream key's period, group and stream index onto a StateKey, keeping the same order.
     */
    public static final StateKey toStateKey(j1_2 streamKey) {
        return createStateKey(streamKey);
    }

    private static final StateKey createStateKey(j1_2 streamKey) {
        return new StateKey(streamKey.periodIndex, streamKey.groupIndex, streamKey.streamIndex);
    }
}
