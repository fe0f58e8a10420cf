/*
 * Stateless Dagger factory for a TimedEventQueue of MetadataHolder produced by
 * ScheduleFactory.Companion.createDateRangeSchedule. create returns one shared instance held in a
 * nested class, which the JVM initializes lazily and thread-safely on first access. get calls the
 * schedule factory anew each time, and a null result is rejected with a NullPointerException.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.dash.MetadataHolder;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimelineFirstProvider implements Factory<TimedEventQueue<MetadataHolder>> {

    private static final class FirstTimelineHolder {
        private static final TimelineFirstProvider instance = new TimelineFirstProvider();
    }

    public static TimelineFirstProvider create() {
        return FirstTimelineHolder.instance;
    }

    public static TimedEventQueue<MetadataHolder> provideFirstTimeline() {
        return (TimedEventQueue) Preconditions.checkNotNullFromProvides(ScheduleFactory.Companion.createDateRangeSchedule());
    }

    @Override
    public TimedEventQueue<MetadataHolder> get() {
        return provideFirstTimeline();
    }
}
