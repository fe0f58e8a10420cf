/*
 * Value key of period, group and track index, compared and hashed on all three so equal triples
 * match in hash-based collections.
 */
package com.bitmovin.player.core.offline4;

final class StateKey {
    private final int groupIndex;
    private final int periodIndex;
    private final int trackIndex;

    public StateKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StateKey)) {
            return false;
        }
        StateKey stateKey = (StateKey) obj;
        if (this.periodIndex != stateKey.periodIndex) {
            return false;
        }
        if (this.groupIndex != stateKey.groupIndex) {
            return false;
        }
        return this.trackIndex == stateKey.trackIndex;
    }

    @Override
    public int hashCode() {
        // Uses a multiplier-31 chain, so key (1, 2, 3) hashes to ((1 * 31) + 2) * 31 + 3 = 1026.
        return (((Integer.hashCode(this.periodIndex) * 31) + Integer.hashCode(this.groupIndex)) * 31) + Integer.hashCode(this.trackIndex);
    }

    @Override
    public String toString() {
        return "StateKey(periodIndex=" + this.periodIndex + ", groupIndex=" + this.groupIndex + ", trackIndex=" + this.trackIndex + ")";
    }
}
