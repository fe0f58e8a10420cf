package com.bitmovin.player.offline.service

import android.app.Notification
import android.content.Intent
import androidx.media3.exoplayer.R
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler
import android.util.Log
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.core.offline4.OfflineDownloadState
import com.bitmovin.player.core.offline6.OfflineLicenseController

/**
 * The foreground service that runs the offline downloads of every offline content manager. It
 * hosts the process-wide download manager and shows the download progress as its notification.
 * Apps may subclass it and register the subclass through the offline manager factory.
 */
open class BitmovinDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    NOTIFICATION_CHANNEL_ID,
    R.string.exo_download_notification_channel_name,
    0,
) {
    /**
     * Lazy because the service's Context is usable only once it is attached, after construction.
     * The helper is built for the first notification.
     */
    private val notificationHelper by lazy { DownloadNotificationHelper(this, NOTIFICATION_CHANNEL_ID) }

    // The player licence check for downloads: it pauses or resumes them as the licence is refused or granted.
    private var licenseController: OfflineLicenseController? = null

    override fun onCreate() {
        super.onCreate()
        licenseController = try {
            OfflineLicenseController(this, this, NOTIFICATION_CHANNEL_ID, LICENSE_ERROR_NOTIFICATION_ID)
        } catch (e: LicenseKeyMissingException) {
            // Without a licence key no check can grant the downloads, so they stay paused (the
            // service's first start has resumed the download manager).
            Log.e(TAG, "No player licence key; downloads stay paused", e)
            OfflineDownloadState.setPaused(paused = true)
            null
        }
    }

    /**
     * The controller is disposed and cleared before super.onDestroy, so it does not outlive the
     * service it was built with.
     */
    override fun onDestroy() {
        licenseController?.dispose()
        licenseController = null
        super.onDestroy()
    }

    override fun getDownloadManager(): DownloadManager = SharedDownloadManager.get(this)

    // No job scheduler: waiting downloads continue when the service runs again.
    override fun getScheduler(): Scheduler? = null

    /**
     * This is a progress notification only, with no content intent or message. notMetRequirements
     * lets the helper show why downloads are waiting.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        notificationHelper.buildProgressNotification(
            this,
            R.drawable.exo_notification_small_icon,
            null,
            null,
            downloads,
            notMetRequirements,
        )

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The action is built from this class's name, not a subclass's, so subclasses receive the
        // same action. For example, it becomes
        // "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION".
        if (intent?.action == ACTION_RELOAD_CONFIGURATION) {
            // The config is applied before super, so it is in place when DownloadService handles
            // the start.
            SharedDownloadManager.applyConfig(OfflineContentManager.offlineConfig)
            // Handled here; the service itself then only starts (or stays) up.
            intent.action = DownloadService.ACTION_INIT
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /** Downloads run while a network is available. */
        @JvmField
        val DEFAULT_REQUIREMENTS: Requirements = DownloadManager.DEFAULT_REQUIREMENTS

        /**
         * The ID must be nonzero, because media3 treats 0 as "no foreground notification". The
         * licence error ID differs so neither notification replaces the other.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 1
        private const val LICENSE_ERROR_NOTIFICATION_ID = 2
        private const val TAG = "DownloadService"
        /**
         * One channel serves both the progress and the licence error notifications. It is passed
         * to both the service and the licence controller.
         */
        private const val NOTIFICATION_CHANNEL_ID = "offline_downloads"

        // The action the offline manager factory sends after the offline config changed; it is
        // named under the library's root package.
        private val ACTION_RELOAD_CONFIGURATION =
            BitmovinDownloadService::class.java.name.substringBefore(".offline.") +
                ".downloadService.action.RELOAD_CONFIGURATION"
    }
}
