package com.bitmovin.player.core.scheduler

import android.content.Context
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.RequirementsWatcher

/**
 * [RequirementsWatcher] that ignores repeated [start] and [stop] calls.
 * Starting an already started instance returns the currently unmet requirements
 * instead of starting the watcher again.
 */
internal class SingleStartScheduler(
    context: Context,
    listener: RequirementsWatcher.Listener,
    requirements: Requirements
) : RequirementsWatcher(context, listener, requirements) {

    private var started = false

    /**
     * A repeated start does not restart the watcher; it only reports the currently unmet
     * requirements.
     */
    override fun start(): Int {
        synchronized(started) {
            if (started) {
                return requirements.getNotMetRequirements(context)
            }
            started = true
        }
        // The base start runs outside the lock, after the flag is already set.
        return super.start()
    }

    override fun stop() {
        synchronized(started) {
            // Stopping a watcher that was never started, or was already stopped, is a no-op.
            if (!started) return

            started = false
        }
        super.stop()
    }
}
