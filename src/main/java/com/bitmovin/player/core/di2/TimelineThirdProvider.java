/*
 * Stateless Dagger factory for a TimedEventQueue of MetadataHolder produced by
 * ScheduleFactory.Companion.createScteSchedule. create hands out one shared instance from a nested
 * holder class that the JVM initializes on first access. get calls the schedule factory each time
 * and throws a NullPointerException if it returns null.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.dash.MetadataHolder;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimelineThirdProvider implements Factory<TimedEventQueue<MetadataHolder>> {

    private static final class ThirdTimelineHolder {
        private static final TimelineThirdProvider instance = new TimelineThirdProvider();
    }

    public static TimelineThirdProvider create() {
        return ThirdTimelineHolder.instance;
    }

    public static TimedEventQueue<MetadataHolder> provideThirdTimeline() {
        return (TimedEventQueue) Preconditions.checkNotNullFromProvides(ScheduleFactory.Companion.createScteSchedule());
    }

    @Override
    public TimedEventQueue<MetadataHolder> get() {
        return provideThirdTimeline();
    }
}
