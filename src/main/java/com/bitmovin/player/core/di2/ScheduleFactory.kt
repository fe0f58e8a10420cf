/*
 * Creates three separate timed event queues for SCTE, date range and event stream metadata and
 * merges them into one composite timeline controller.
 */
package com.bitmovin.player.core.di2

import com.bitmovin.player.core.dash.MetadataHolder
import com.bitmovin.player.core.runtime.CompositeSchedule
import com.bitmovin.player.core.runtime.TimedEventQueue
import com.bitmovin.player.core.runtime.TimedEventQueueImpl
import com.bitmovin.player.core.runtime.TimelineController

internal abstract class ScheduleFactory {

    companion object {
        /**
         * Each call returns a new queue, so the schedules share no state.
         */
        fun createScteSchedule(): TimedEventQueue<MetadataHolder> = TimedEventQueueImpl()
        fun createDateRangeSchedule(): TimedEventQueue<MetadataHolder> = TimedEventQueueImpl()
        fun createEventStreamSchedule(): TimedEventQueue<MetadataHolder> = TimedEventQueueImpl()

        fun createScheduleMerger(
            scteSchedule: TimedEventQueue<MetadataHolder>,
            dateRangeSchedule: TimedEventQueue<MetadataHolder>,
            eventStreamSchedule: TimedEventQueue<MetadataHolder>
        ): TimelineController<MetadataHolder> =
            CompositeSchedule(listOf(scteSchedule, dateRangeSchedule, eventStreamSchedule))
    }
}
