/*
 * Extends TimelineController with scheduling of timed values and clearing of all scheduled values.
 */
package com.bitmovin.player.core.runtime;

public interface TimedEventQueue<T> extends TimelineController<T> {

    final class DefaultImpls {
        // bit 4 of the mask means the duration was omitted and defaults to 0
        public static void schedule(TimedEventQueue $this, Object value, long start, long duration, int i, Object obj) {
            // A non-null obj marks a super call with default arguments, which cannot be dispatched
            // here, so it throws. Otherwise the mask-adjusted duration is forwarded: mask 4 with
            // duration 50 schedules with 0.
            if (obj == null) {
                if ((i & 4) != 0) {
                    duration = 0;
                }
                $this.schedule(value, start, duration);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: schedule");
        }
    }

    void schedule(T value, long start, long duration);

    void clear();
}
