/*
 * Extends media3's DownloadManager and listens to itself in order to persist pause and resume
 * state and completion counters through DownloadStateStore. Requirements and license checks are
 * delegated to providers held in the companion. A pause or resume call only marks a pending
 * change. An idle callback completes a pending pause, and a download change completes a pending
 * resume; each writes the persisted state and notifies the offline state listeners. A custom
 * internal handler blocks downloads while the license is invalid, handles a task sync message, and
 * records stopped downloads, including a separate reason for a full disk.
 */
package com.bitmovin.player.core.offline

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloaderFactory
import androidx.media3.exoplayer.offline.WritableDownloadIndex
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import com.bitmovin.player.core.diagnostics.isDiskFull
import com.bitmovin.player.core.offline2.DownloadStateStore
import com.bitmovin.player.core.offline2.LicenseChecker
import com.bitmovin.player.core.offline2.RequirementsProvider
import com.bitmovin.player.core.offline4.getPriority
import androidx.media3.common.util.Log
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet

internal open class OfflineDownloadManager(
    context: Context,
    downloadIndex: WritableDownloadIndex,
    downloaderFactory: DownloaderFactory,
    downloadStateFile: File,
    completedTaskCountFile: File,
    completedTaskWeightFile: File
) : DownloadManager(context, downloadIndex, downloaderFactory),
    DownloadManager.Listener {
    companion object {
        /**
         * Must be assigned before the manager creates its internal handler or requirements
         * watcher, because those methods read these properties.
         */
        lateinit var bitmovinRequirementsProvider: RequirementsProvider
        lateinit var bitmovinLicenseProvider: LicenseChecker
    }

    /**
     * Marks a pause or resume that is still pending; None means nothing is waiting to complete.
     */
    private var state: OfflineState = OfflineState.None
    private val stateStore = DownloadStateStore(
        completedTaskCountFile,
        completedTaskWeightFile,
        downloadStateFile
    )
    /**
     * A set, so adding the same listener twice has no effect and add returns false.
     */
    private val listeners: MutableSet<OfflineStateListener> = HashSet()

    /**
     * Restores the persisted state: Suspended pauses downloads, and any other value resumes them.
     * Both calls go through the pending-state logic below.
     */
    init {
        if (stateStore.state == PersistedDownloadState.Suspended) {
            pauseDownloads()
        } else {
            resumeDownloads()
        }
        addListener(this)
    }

    private fun notifyListenersSuspended() {
        listeners.forEach {
            it.onSuspended()
        }
    }

    private fun notifyListenersResumed() {
        listeners.forEach {
            it.onResumed()
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open val completedTaskCount: Int
        get() = stateStore.getCompletedCount()

    @Suppress("MemberVisibilityCanBePrivate")
    open val completedTaskWeight: Int
        get() = stateStore.getCompletedWeight()

    // Asks the internal handler to sync its download tasks
    fun requestSyncTasks() {
        // Keeps the inherited pendingMessages counter in step with the message queued on the next
        // line.
        ++pendingMessages
        internalHandler.sendEmptyMessage(InternalHandler.MSG_UPDATE_READY_STATE)
    }

    override fun createInternalHandler(
        internalThread: HandlerThread,
        downloadIndex: WritableDownloadIndex,
        downloaderFactory: DownloaderFactory,
        mainHandler: Handler
    ): DownloadManager.InternalHandler {
        // Hands over the current parallelism, retry and paused settings together with the
        // companion's license checker.
        return InternalHandler(
            internalThread,
            downloadIndex,
            downloaderFactory,
            mainHandler,
            maxParallelDownloads,
            minRetryCount,
            downloadsPaused,
            bitmovinLicenseProvider
        )
    }

    override fun createRequirementsWatcher(
        context: Context,
        requirementsListener: RequirementsWatcher.Listener,
        requirements: Requirements
    ): RequirementsWatcher {
        // The requirements argument is not passed on; the provider builds the watcher from its own
        // requirements.
        return bitmovinRequirementsProvider.createWatcher(context, requirementsListener)
    }

    fun saveState() {
        stateStore.reset()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun restartRequirementsWatcher() {
        // Rebuilds the watcher from the provider's requirements, starts it, and at once reports
        // any unmet requirements it returns, so the state reflects current conditions without
        // waiting for a change event.
        requirementsWatcher = createRequirementsWatcher(
            context,
            requirementsListener,
            getRequirements()
        )
        val notMetRequirements = requirementsWatcher.start()
        onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
    }

    /**
     * Always reads from the provider, so requirements saved through setRequirements are the ones
     * returned here.
     */
    override fun getRequirements(): Requirements = bitmovinRequirementsProvider.requirements

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        synchronized(state) {
            // A pending resume completes on the first download change after it: it is persisted as
            // Resumable, and listeners hear onResumed once.
            if (state == OfflineState.Resumed) {
                state = OfflineState.None
                stateStore.setState(PersistedDownloadState.Resumable)
                notifyListenersResumed()
            }
        }

        // Each completed download raises the persisted count and adds its priority to the completed weight.
        if (download.state == Download.STATE_COMPLETED) {
            stateStore.incrementCompletedCount()
            stateStore.addCompletedWeight(download.getPriority())
        }
    }

    override fun onIdle(downloadManager: DownloadManager) {
        synchronized(state) {
            // A pending pause completes only once the manager reports idle: it is persisted as
            // Suspended, and listeners hear onSuspended.
            if (state == OfflineState.Paused) {
                state = OfflineState.None
                stateStore.setState(PersistedDownloadState.Suspended)
                notifyListenersSuspended()
            }
        }
    }

    override fun pauseDownloads() {
        synchronized(state) {
            // Trace: None with downloads running becomes Paused and pauses; None while already
            // paused returns unchanged; a second pause while Paused is ignored; Resumed becomes
            // None, which drops the pending resume, but the base pause still runs.
            state = when (state) {
                OfflineState.None -> {
                    // if downloads were already paused before, keep it that way
                    // and do not change the state
                    if (downloadsPaused) {
                        return
                    }
                    OfflineState.Paused
                }
                OfflineState.Paused -> return
                OfflineState.Resumed -> OfflineState.None
            }
            super.pauseDownloads()
        }
    }

    override fun resumeDownloads() {
        synchronized(state) {
            // Mirror of pauseDownloads: None while paused becomes Resumed and resumes; None while
            // running or a repeat resume returns; Paused becomes None, which drops the pending
            // pause, and the base resume still runs.
            state = when (state) {
                OfflineState.None -> {
                    // if downloads were not paused before, keep it that way
                    // and do not change the state
                    if (downloadsPaused.not()) {
                        return
                    }
                    OfflineState.Resumed
                }
                OfflineState.Resumed -> return
                OfflineState.Paused -> OfflineState.None
            }
            super.resumeDownloads()
        }
    }

    override fun setRequirements(requirements: Requirements) {
        // Only stores the requirements in the provider; the running watcher is rebuilt only
        // through restartRequirementsWatcher.
        bitmovinRequirementsProvider.setRequirements(requirements, context)
    }

    /**
     * Returns false if the listener was already registered.
     */
    open fun addOfflineStateListener(offlineStateListener: OfflineStateListener): Boolean {
        return listeners.add(offlineStateListener)
    }

    open fun removeOfflineStateListener(offlineStateListener: OfflineStateListener): Boolean {
        return listeners.remove(offlineStateListener)
    }

    private class InternalHandler(
        thread: HandlerThread,
        downloadIndex: WritableDownloadIndex,
        downloaderFactory: DownloaderFactory,
        mainHandler: Handler,
        maxParallelDownloads: Int,
        minRetryCount: Int,
        downloadsPaused: Boolean,
        private val bitmovinLicenseProvider: LicenseChecker
    ) : DownloadManager.InternalHandler(
        thread,
        downloadIndex,
        downloaderFactory,
        mainHandler,
        maxParallelDownloads,
        minRetryCount,
        downloadsPaused
    ) {
        /**
         * Both checks must pass, so an invalid license blocks downloads even when the base
         * conditions are met.
         */
        override fun canDownloadsRun(): Boolean = bitmovinLicenseProvider.isValid() && super.canDownloadsRun()

        override fun handleCustomMessage(message: Message) {
            // Handles only this class's sync message and passes every other message code to the
            // base handler.
            if (message.what == MSG_UPDATE_READY_STATE) {
                syncTasks()
                return
            }

            super.handleCustomMessage(message)
        }

        // Marks the stopped download as completed or failed, keeps its stop reason
        // and reports a full disk with a dedicated failure reason
        override fun onDownloadTaskStopped(
            download: Download,
            finalException: Exception?
        ) {
            // A null exception means the task finished normally; any exception marks the download
            // failed.
            val state = if (finalException == null) {
                Download.STATE_COMPLETED
            } else {
                Download.STATE_FAILED
            }

            val updatedDownload = Download(
                /* request = */ download.request,
                /* state = */ state,
                /* startTimeMs = */ download.startTimeMs,
                /* updateTimeMs = */ System.currentTimeMillis(),
                /* contentLength = */ download.contentLength,
                /* stopReason = */ download.stopReason,
                /* failureReason = */
                if (finalException == null) {
                    Download.FAILURE_REASON_NONE
                } else if (isDiskFull(finalException)) {
                    1001 // failure reason for a full disk
                } else {
                    Download.FAILURE_REASON_UNKNOWN
                },
                /* progress = */
                download.progress
            )

            downloads.removeAt(getDownloadIndex(updatedDownload.request.id))
            // A failed index write is logged and swallowed, and the update below is still sent.
            try {
                downloadIndex.putDownload(updatedDownload)
            } catch (exception: IOException) {
                Log.d("PlayerSdk", "Failed to update index.", exception)
            }

            // ArrayList(downloads) gives the main thread its own copy of the current list, and
            // false marks this as an update, not a removal.
            val downloadUpdate =
                DownloadManager.DownloadUpdate(updatedDownload, false, ArrayList(downloads), finalException)
            // 2: download update message of the base class
            mainHandler.obtainMessage(2, downloadUpdate).sendToTarget()
        }

        companion object {
            // custom message that makes the internal handler sync its tasks
            const val MSG_UPDATE_READY_STATE: Int = 1001
        }
    }
}
