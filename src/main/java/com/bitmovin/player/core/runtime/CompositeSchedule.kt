package com.bitmovin.player.core.runtime

/**
 * A [TimelineController] that wraps multiple other [TimelineController]s. Each call to a composite
 * schedule is delegated to each contained schedule.
 */
internal class CompositeSchedule<T>(private val schedules: List<TimelineController<T>>) :
    TimelineController<T> {
    /**
     * Forwarded to every schedule in list order; an exception from one stops the rest.
     */
    override fun dispatchUntil(time: Long) {
        schedules.forEach { it.dispatchUntil(time) }
    }

    override fun advanceTo(time: Long) {
        schedules.forEach { it.advanceTo(time) }
    }

    override fun disable() {
        schedules.forEach { it.disable() }
    }

    override fun enable() {
        schedules.forEach { it.enable() }
    }

    /**
     * Kept alongside the delegation but never read here.
     */
    private var callback: Function2<*, *, *>? = null
    override fun setListener(listener: Function2<*, *, *>?) {
        callback = listener
        schedules.forEach { it.setListener(listener) }
    }

    /**
     * Returns Unit like the other methods, written in expression form.
     */
    override fun reset() = schedules.forEach { it.reset() }
}
