/*
 * Keeps a platform job scheduled with the media3 restart action while downloads wait on
 * requirements, and cancels it otherwise. It reads waiting state and requirements from the shared
 * OfflineDownloadState and records what it last scheduled to avoid rescheduling. The check runs at
 * construction and again on every requirements-watcher callback.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.scheduler.Scheduler
import com.bitmovin.player.core.offline4.OfflineDownloadState

internal class RequirementsScheduler(
    private val context: Context,
    private val jobScheduler: Scheduler?,
    scheduledRequirements: Requirements,
) : RequirementsWatcher.Listener {

    /**
     * Requirements(0) stands for nothing scheduled; the constructor value is the starting point,
     * so if it already equals the current requirements no schedule call is made.
     */
    private var scheduledRequirements: Requirements = scheduledRequirements

    init {
        updateScheduling()
    }

    fun updateScheduling(): Boolean {

        val waitingForRequirements = OfflineDownloadState.isWaitingForRequirements2()
        // Without a scheduler nothing is scheduled; the result only reports whether downloads are
        // free of waiting.
        val jobScheduler = this.jobScheduler ?: return !waitingForRequirements

        // Returns true when no job is needed, and false when requirements are unsupported or
        // scheduling failed.
        if (!waitingForRequirements) {
            cancelScheduling()
            return true
        }

        val requirements = OfflineDownloadState.getRequirements()
        val supportedRequirements = jobScheduler.getSupportedRequirements(requirements)
        // If the job scheduler isn't able to schedule with all of the requirements set, don't
        // schedule by proxy.
        if (supportedRequirements != requirements) {
            // The scheduler must support every requested requirement; partial support cancels any
            // existing job rather than scheduling a weaker one.
            cancelScheduling()
            return false
        }

        // Already scheduled with these exact requirements, so the scheduler is not called again.
        if (scheduledRequirements == requirements) {
            return true
        }

        val result = jobScheduler.schedule(
            requirements,
            context.packageName,
            "androidx.media3.exoplayer.downloadService.action.RESTART",
        )

        return if (result) {
            scheduledRequirements = requirements
            true
        } else {
            cancelScheduling()
            false
        }
    }

    private fun cancelScheduling() {
        val nullRequirements = Requirements(0)
        // The scheduler is cancelled only when something is recorded, so repeated cancels do not
        // reach it.
        if (scheduledRequirements != nullRequirements) {
            jobScheduler?.cancel()
            scheduledRequirements = nullRequirements
        }
    }

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
        updateScheduling()
    }
}
