package com.bitmovin.player.core.offline4

import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.offline.service.BitmovinDownloadService

/**
 * The process-wide state of the offline downloads: whether the licence check lets them run, and the
 * requirements they wait for. It drives the one shared download manager once that exists; until
 * then downloads count as paused, so nothing downloads before the licence check has granted.
 */
internal object OfflineDownloadState {
    /**
     * Written only in the synchronized methods below.
     */
    private var downloadManager: DownloadManager? = null

    @Volatile
    var isPaused: Boolean = true
        private set

    /** Pauses or resumes every download. Called on the main thread. */
    @Synchronized
    fun setPaused(paused: Boolean) {
        isPaused = paused
        // Before a manager is attached only the flag is kept; attach applies it.
        downloadManager?.applyPaused()
    }

    /** Hands over the shared download manager, which follows the paused flag from now on. */
    @Synchronized
    fun attach(downloadManager: DownloadManager) {
        this.downloadManager = downloadManager
        // The current flag is applied on hand-over, so a pause or resume set earlier takes effect.
        downloadManager.applyPaused()
    }

    /** Whether downloads are waiting for requirements (network, charging, ...) not met yet. */
    fun isWaitingForRequirements2(): Boolean = downloadManager?.isWaitingForRequirements ?: false

    fun getRequirements(): Requirements =
        downloadManager?.requirements ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS

    private fun DownloadManager.applyPaused() {
        // Applies the flag held at the time of the call.
        if (isPaused) pauseDownloads() else resumeDownloads()
    }
}
