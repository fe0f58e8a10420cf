/*
 * Immutable value with a start, a duration and a precomputed end of start plus duration. For
 * example, start 1000 and duration 250 give end 1250; a sum past Long.MAX_VALUE wraps negative.
 */
package com.bitmovin.player.core.runtime;

final class TimedItem<T> {
    private final long duration;
    private final long end;
    private final long start;

    private final T value;

    public TimedItem(T value, long start, long duration) {
        this.value = value;
        this.start = start;
        this.duration = duration;
        this.end = start + duration;
    }

    public final T getValue() {
        return this.value;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getStart() {
        return this.start;
    }
}
