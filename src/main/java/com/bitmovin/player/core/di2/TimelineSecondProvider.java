/*
 * Stateless Dagger factory for a TimedEventQueue of MetadataHolder produced by
 * ScheduleFactory.Companion.createEventStreamSchedule. The nested holder class gives one shared
 * factory instance, created lazily by the JVM on first create call. Each get builds a new queue
 * through the schedule factory, and checkNotNullFromProvides rejects a null one.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.dash.MetadataHolder;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimelineSecondProvider implements Factory<TimedEventQueue<MetadataHolder>> {

    private static final class SecondTimelineHolder {
        private static final TimelineSecondProvider instance = new TimelineSecondProvider();
    }

    public static TimelineSecondProvider create() {
        return SecondTimelineHolder.instance;
    }

    public static TimedEventQueue<MetadataHolder> provideSecondTimeline() {
        return (TimedEventQueue) Preconditions.checkNotNullFromProvides(ScheduleFactory.Companion.createEventStreamSchedule());
    }

    @Override
    public TimedEventQueue<MetadataHolder> get() {
        return provideSecondTimeline();
    }
}
