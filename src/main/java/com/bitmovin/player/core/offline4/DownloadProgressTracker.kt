/*
 * Computes a weighted download percentage for the task ids added to it on one
 * OfflineDownloadManager, and reports it to progressCallback on the main thread. Polling runs on
 * its own HandlerThread, which is started in the constructor. start sets running and calls
 * updateProgress, which reschedules itself every updateIntervalMs until stop is called. quitThread
 * ends the thread.
 */
package com.bitmovin.player.core.offline4

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.offline.OfflineDownloadManager
import java.util.concurrent.CopyOnWriteArrayList

internal open class DownloadProgressTracker(
    private val downloadManager: OfflineDownloadManager,
    private var updateIntervalMs: Long,
) : Runnable {

    private val taskIds = CopyOnWriteArrayList<String>()
    private val progressThread: HandlerThread = createHandlerThread("ProgressHandlerThread").apply { start() }
    private val mainHandler: Handler = createHandler(Looper.getMainLooper())
    private val progressHandler: Handler = createHandler(progressThread.looper)
    open var progressCallback: ((Float) -> Unit)? = null

    private var running = false

    @get:Synchronized
    open val isDownloading: Boolean
        get() {
            val downloadingDownloads = downloadManager.currentDownloads.filter { taskIds.contains(it.request.id) }
            // Downloads in the removing state count as active too.
            return downloadingDownloads.any { it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_REMOVING }
        }

    @get:Synchronized
    open val hasTasks: Boolean
        get() = taskIds.isNotEmpty()

    @Synchronized
    open fun quitThread() {
        progressThread.quit()
    }

    @Synchronized
    open fun start() {
        running = true
        updateProgress()
    }

    @Synchronized
    open fun stop() {
        running = false
        progressHandler.removeCallbacks(this)
    }

    @Synchronized
    open fun updateProgress() {
        // Off the progress thread the work is only posted, so computing and rescheduling always
        // happen on progressThread.
        if (Looper.myLooper() != progressThread.looper) {
            progressHandler.post(this)
        } else {
            val progress = computeProgress()
            postProgress(progress.toFloat())
            if (running) {
                // Removing first keeps at most one pending run, so repeated start calls do not
                // stack polling loops.
                progressHandler.removeCallbacks(this)
                progressHandler.postDelayed(this, updateIntervalMs)
            }
        }
    }

    override fun run() {
        updateProgress()
    }

    @Synchronized
    open fun addTask(id: String) {
        if (taskIds.contains(id)) return
        taskIds.add(id)
    }

    @Synchronized
    open fun removeTask(id: String) {
        if (!taskIds.contains(id)) return
        taskIds.remove(id)
    }

    /**
     * Completed tasks count as 100% at their weight. For example, completedTaskWeight 10 plus one
     * video download (priority 10) at 50% gives (1000 + 500) / 20 = 75.0. An unknown, negative
     * percentage counts as 0, and a total weight of zero gives 0.0.
     */
    @Synchronized
    open fun computeProgress(): Double {
        var totalWeight = downloadManager.completedTaskWeight
        var totalProgress = totalWeight * 100.0
        val downloadingDownloads = downloadManager.currentDownloads.filter { taskIds.contains(it.request.id) }

        for (download in downloadingDownloads) {
            totalWeight += download.priority
            totalProgress += (download.percentDownloaded.coerceAtLeast(0f) * download.priority)
        }

        return if (totalWeight != 0) (totalProgress / totalWeight) else 0.0
    }

    @Synchronized
    open fun clearTasks() {
        // Polling stops before the ids are cleared.
        stop()
        taskIds.clear()
    }

    private fun postProgress(progress: Float) {
        ThreadingUtil.runOnMainThread(mainHandler) { notifyProgress(progress) }
    }

    private fun notifyProgress(progress: Float) {
        progressCallback?.invoke(progress)
    }
}
