/*
 * Dagger factory that builds one TimelineController over MetadataHolder by merging three
 * TimedEventQueue instances. Each get call pulls one queue from each provider and passes them to
 * ScheduleFactory.Companion.createScheduleMerger. Whether the same queues come back on later calls
 * depends on the Provider objects supplied.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.dash.MetadataHolder;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import com.bitmovin.player.core.runtime.TimelineController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TimelineCombinedProvider implements Factory<TimelineController<MetadataHolder>> {
    /**
     * All three fields share one type, so only their order tells them apart: get reads first,
     * second, third and passes them positionally. Swapping constructor arguments silently changes
     * which queue fills which slot of the merger.
     */
    private final Provider<TimedEventQueue<MetadataHolder>> first;
    private final Provider<TimedEventQueue<MetadataHolder>> second;
    private final Provider<TimedEventQueue<MetadataHolder>> third;

    public TimelineCombinedProvider(Provider<TimedEventQueue<MetadataHolder>> provider, Provider<TimedEventQueue<MetadataHolder>> provider2, Provider<TimedEventQueue<MetadataHolder>> provider3) {
        this.first = provider;
        this.second = provider2;
        this.third = provider3;
    }

    @Override
    public TimelineController<MetadataHolder> get() {
        return provideCombined(first.get(), second.get(), third.get());
    }

    public static TimelineCombinedProvider create(Provider<TimedEventQueue<MetadataHolder>> provider, Provider<TimedEventQueue<MetadataHolder>> provider2, Provider<TimedEventQueue<MetadataHolder>> provider3) {
        return new TimelineCombinedProvider(provider, provider2, provider3);
    }

    /**
     * The cast to the raw TimelineController type is unchecked. checkNotNullFromProvides throws a
     * NullPointerException if createScheduleMerger returns null.
     */
    public static TimelineController<MetadataHolder> provideCombined(TimedEventQueue<MetadataHolder> firstTimeline, TimedEventQueue<MetadataHolder> secondTimeline, TimedEventQueue<MetadataHolder> thirdTimeline) {
        return (TimelineController) Preconditions.checkNotNullFromProvides(ScheduleFactory.Companion.createScheduleMerger(firstTimeline, secondTimeline, thirdTimeline));
    }
}
