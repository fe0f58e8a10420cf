/*
 * Value pair of a double duration and a live flag, with equality, hash and text form built from
 * both fields.
 */
package com.bitmovin.player.core.time;

final class DurationHolder {
    private final double duration;
    private final boolean isLive;

    public DurationHolder(double duration, boolean isLive) {
        this.duration = duration;
        this.isLive = isLive;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DurationHolder)) {
            return false;
        }
        DurationHolder durationHolder = (DurationHolder) obj;
        // Double.compare treats NaN as equal to NaN but 0.0 as unequal to -0.0, which matches
        // Double.hashCode, so equal holders always share a hash.
        if (Double.compare(this.duration, durationHolder.duration) != 0) {
            return false;
        }
        return this.isLive == durationHolder.isLive;
    }

    public final double getDuration() {
        return this.duration;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.isLive) + (Double.hashCode(this.duration) * 31);
    }

    public final boolean isLive() {
        return this.isLive;
    }

    @Override
    public String toString() {
        return "DurationHolder(duration=" + this.duration + ", isLive=" + this.isLive + ")";
    }
}
