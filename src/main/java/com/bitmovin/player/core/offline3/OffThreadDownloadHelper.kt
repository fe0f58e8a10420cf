/*
 * Creates and prepares a media3 DownloadHelper on its own handler thread, and lets a caller block
 * until preparation ends. The instance is its own DownloadHelper.Callback: onPrepared and
 * onPrepareError set the prepared and failed flags that waitUntilPrepared polls. Callers create
 * and prepare first, then wait, then call close, which stops the thread and releases the helper.
 */
package com.bitmovin.player.core.offline3

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.core.offline.createDownloadHelper
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.runtime.TimeSource
import com.bitmovin.player.core.runtime.doubleToMillis
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import java.io.Closeable
import java.io.IOException

internal class OffThreadDownloadHelper(
    private val dependencyCreator: ComponentFactory,
    private val timeProvider: TimeSource,
) : DownloadHelper.Callback,
    Closeable {
    /**
     * Lazy, so the thread is created and started on first access only; handler depends on it, so
     * touching handler starts it too.
     */
    private val thread by lazy {
        dependencyCreator.createHandlerThread("OffThreadDownloadHelper").apply { start() }
    }
    private val handler by lazy { dependencyCreator.createScheduler(thread.looper) }

    var downloadHelper: DownloadHelper? = null
        private set
    /**
     * prepared and failed together record how the last prepare ended; both false means it is still
     * pending.
     */
    private var prepared = false
    private var failed = false

    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
        prepared = true
        failed = false
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        prepared = false
        failed = true
    }

    override fun close() {
        prepared = false
        handler.cancel()
        if (thread.isAlive) {
            thread.quit()
        }
        downloadHelper?.release()
        downloadHelper = null
    }

    fun createAndPrepareDownloadHandler(
        mediaItem: MediaItem,
        sourceFactory: MediaSource?,
        trackSelectorParameters: DefaultTrackSelector.Parameters =
            DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT,
        rendererCapabilities: Array<RendererCapabilities> = arrayOf(),
    ): DownloadHelper {
        // Runs the block on the handler thread with handler as the coroutine context while the
        // caller waits. An existing helper is returned as is, without being prepared again.
        return runBlocking(handler) {
            downloadHelper ?: createDownloadHelper(
                mediaItem,
                sourceFactory,
                trackSelectorParameters,
                rendererCapabilities,
            ).also {
                downloadHelper = it
                it.prepare(this@OffThreadDownloadHelper)
            }
        }
    }

    fun waitUntilPrepared(seconds: Double): Boolean {
        val startTime = timeProvider.getCurrentTime()
        // Spins with Thread.yield until a callback fires or the timeout passes, where the timeout
        // is the seconds value put through doubleToMillis. A failed or timed-out prepare returns
        // false.
        while (!prepared && !failed && (timeProvider.getCurrentTime() - startTime) < doubleToMillis(seconds)) {
            Thread.yield()
        }
        return prepared
    }
}
