/*
 * Builds the download service's notifications through NotificationCompat from per-entry download
 * states. The progress notification folds all states into a status title and one overall
 * percentage. The idle and summary notifications carry only a fixed title. All three go through
 * one shared builder that sets the icon and channel, and also the tap intent and big-text message
 * when they are given.
 */
package com.bitmovin.player.core.offline3

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.media3.exoplayer.R
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.service.BitmovinDownloadState

internal object NotificationHelper {
    /**
     * Sentinel meaning "no title": createBuilder skips setContentTitle when it sees it, and
     * Android never hands out resource ID zero.
     */
    private const val defaultIconRes = 0

    @JvmStatic
    fun buildProgressNotification(
        context: Context,
        @DrawableRes
        smallIcon: Int,
        channelId: String,
        intent: PendingIntent?,
        message: String?,
        downloadStates: Array<BitmovinDownloadState>,
        completedDownloads: Int,
    ): Notification {
        var activeDownloads = 0
        var downloadPercentageSum = 0f
        var hasDownloadingEntries = false
        var hasDownloadedBytes = 0
        var hasDeletingEntries = false
        var percentDownloadedUnknown = true
        downloadStates.forEach {
            when {
                // Downloaded and Failed entries add nothing to activeDownloads or the sum;
                // completed work enters only through completedDownloads.
                it.state == OfflineOptionEntryState.Downloaded || it.state == OfflineOptionEntryState.Failed -> {
                    // finished entries do not count towards the progress
                }

                it.state == OfflineOptionEntryState.Deleting -> {
                    hasDeletingEntries = true
                }

                else -> {
                    // A percentage of -1 marks it as unknown; such an entry still counts as active
                    // but adds nothing to the sum.
                    if (it.downloadedPercentage != -1f) {
                        percentDownloadedUnknown = false
                        downloadPercentageSum += it.downloadedPercentage
                    }
                    // Used as a boolean with bitwise or: it becomes 1 once any active entry
                    // reports downloaded bytes.
                    hasDownloadedBytes = hasDownloadedBytes or if (it.downloadedBytes > 0) 1 else 0
                    activeDownloads++
                    hasDownloadingEntries = true
                }
            }
        }
        // all is true on an empty array, so with no states the title reads paused and no progress
        // bar is set.
        val allSuspended = downloadStates.all { it.state == OfflineOptionEntryState.Suspended }
        val downloadActive = !allSuspended
        // Suspended entries fall into the else branch above and set hasDownloadingEntries, so the
        // all-suspended check must come first for the paused title to appear.
        val statusStringResId = when {
            allSuspended -> R.string.exo_download_paused
            hasDownloadingEntries -> R.string.exo_download_downloading
            hasDeletingEntries -> R.string.exo_download_removing
            else -> defaultIconRes
        }

        val notificationBuilder = createBuilder(
            context,
            smallIcon,
            channelId,
            intent,
            message,
            statusStringResId,
        )

        if (downloadActive) {
            val maxProgress = 100
            var currentProgress = 0
            var indeterminate = true
            if (hasDownloadingEntries) {
                // Each completed download counts as 100; e.g. active entries at 30 and 50 plus one
                // completed give (80 + 100) / 3 = 60. The denominator is at least 1 here because
                // hasDownloadingEntries implies activeDownloads > 0.
                currentProgress =
                    ((downloadPercentageSum + completedDownloads * 100f) / (activeDownloads + completedDownloads))
                        .toInt()
                // Indeterminate only when no active entry reported a percentage yet some have
                // bytes; with neither, the bar stays determinate at completedDownloads * 100 /
                // total.
                indeterminate = percentDownloadedUnknown && (hasDownloadedBytes != 0)
            }
            notificationBuilder.setProgress(maxProgress, currentProgress, indeterminate)
        }
        // Set even when all entries are paused, so the progress notification always stays ongoing.
        notificationBuilder.setOngoing(true)
        notificationBuilder.setShowWhen(false)
        return notificationBuilder.build()
    }

    /**
     * Titled with the download-failed string, with no progress bar and not ongoing.
     */
    @JvmStatic
    fun buildIdleNotification(
        context: Context,
        @DrawableRes
        smallIcon: Int,
        channelId: String,
        intent: PendingIntent?,
        message: String?,
    ): Notification = createBuilder(
        context,
        smallIcon,
        channelId,
        intent,
        message,
        R.string.exo_download_failed,
    ).build()

    /**
     * Titled with the download-completed string, with no progress bar and not ongoing.
     */
    @JvmStatic
    fun buildSummaryNotification(
        context: Context,
        @DrawableRes
        smallIcon: Int,
        channelId: String,
        intent: PendingIntent?,
        message: String?,
    ): Notification = createBuilder(
        context,
        smallIcon,
        channelId,
        intent,
        message,
        R.string.exo_download_completed,
    ).build()

    /**
     * Returns the unbuilt builder, so buildProgressNotification can add progress and flags before
     * calling build.
     */
    private fun createBuilder(
        context: Context,
        @DrawableRes
        smallIcon: Int,
        channelId: String,
        intent: PendingIntent?,
        message: String?,
        @StringRes
        statusStringResId: Int,
    ) = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(smallIcon)
        .apply {
            if (statusStringResId != defaultIconRes) {
                setContentTitle(context.resources.getString(statusStringResId))
            }
            if (intent != null) {
                setContentIntent(intent)
            }
            if (message != null) {
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
            }
        }
}
