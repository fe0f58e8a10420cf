/*
 * Manages the offline download of one piece of content and reports pause, resume, progress,
 * completion, cancellation and errors to a single OfflineDownloadListener. Construction builds a
 * cache-backed data source, registers listeners on the download manager and progress tracker,
 * posts DownloadHelper preparation to a private I/O thread, and then calls load(). When
 * preparation succeeds, initialize() loads the stored track states and replays the stored
 * downloads, so the progress tracker and the thumbnail optionState start from what is already on
 * disk. Callbacks take stateLock's read lock and return early once release() has set released
 * under the write lock.
 */
package com.bitmovin.player.core.offline4

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.datasource2.ContextDataSourceFactory
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.offline.OfflineStateListener
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.offline3.OfflineContentSerializer
import com.bitmovin.player.core.offline3.ResourceIdentifierMapper
import com.bitmovin.player.core.offline3.offlineTrackTypes
import com.bitmovin.player.core.offlineoptions.InternalThumbnailOfflineOptionEntry
import com.bitmovin.player.core.offlineoptions.ThumbnailOptionEntry
import com.bitmovin.player.core.runtime.ContentTypes
import com.bitmovin.player.core.runtime.toUri
import com.bitmovin.player.core.trackstate.ThumbnailTrackKey
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.trackstate.TrackStateStoreFactory
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import androidx.media3.common.StreamKey
import androidx.media3.datasource.cache.CacheDataSource

/**
 * Base class for offline downloaders. It tracks the download progress and the state
 * of the thumbnail download, and forwards events to the [OfflineDownloadListener].
 */
internal abstract class OfflineDownloadBase(
    protected val content: OfflineContent,
    userAgent: String,
    context: Context,
    private val downloadType: String,
    warningCallback: SourceWarningListener
) : OfflineDownloader {

    /**
     * Set to null by release(), so no notify call reaches a listener after release.
     */
    private var listener: OfflineDownloadListener? = null

    // true once the download helper was prepared and the stored state was loaded
    private var prepared = false

    /**
     * Set only by onPrepareFailed and cleared again by a later successful initialize().
     */
    private var failed = false

    /**
     * Lets pauseDownloads and resumeDownloads notify the listener only on a real transition, not
     * on repeated suspend or resume events.
     */
    private var paused = false

    private var released = false

    private val dataSourceFactory: DataSource.Factory =
        ContextDataSourceFactory(context, userAgent, null, warningCallback)

    /**
     * Reads go to the cache kept in this content's cache directory, and misses are fetched through
     * dataSourceFactory.
     */
    private val downloadSourceBuilder = CacheDataSource.Factory().apply {
        setCache(OfflineCacheProvider.getCache(DownloadContentUtils.getCacheDirectory(content)))
        setUpstreamDataSourceFactory(dataSourceFactory)
    }

    init {
        with(content.resourceIdentifierCallback) {
            this?.let {
                // Only set when the content has a resource identifier callback; without one the
                // factory keeps its default cache keys.
                downloadSourceBuilder.setCacheKeyFactory(ResourceIdentifierMapper.createResolver(it))
            }
        }
    }

    val sourceUri: Uri = content.sourceConfig.url.toUri()

    /**
     * createDownloadHelper runs from the base-class initializer, so it runs before the subclass's
     * own properties are initialized.
     */
    protected val downloadHelper: DownloadHelper = createDownloadHelper(downloadSourceBuilder, context)

    protected abstract fun createDownloadHelper(builder: DataSource.Factory, context: Context): DownloadHelper

    private val trackStore = TrackStateStoreFactory.create(DownloadContentUtils.getTrackStateLocation(content))

    protected abstract fun load()

    private fun loadTrackStates() {
        val trackStates = try {
            // If reading the track state file throws IOException, FileAccessDenied is sent with
            // that file's path and onTrackStatesLoaded is not called.
            trackStore.load(*offlineTrackTypes)
        } catch (e: IOException) {
            // failing to load track states means that the managed file could not be read
            sendError(
                OfflineErrorCode.FileAccessDenied,
                trackStore.getFile().absolutePath
            )
            return
        }

        onTrackStatesLoaded(trackStates)
    }

    protected abstract fun onTrackStatesLoaded(trackStates: Array<out TrackState>)

    private fun loadDownloads() {
        // replay the stored downloads to initialize the state from them
        try {
            // The cursor is closed by use; each row is fed through the same listener as live
            // events, with a null exception.
            val downloads = downloadManager.downloadIndex.getDownloads()

            downloads.use {
                if (it.moveToFirst()) {
                    downloadManagerListener.onDownloadChanged(downloadManager, downloads.download, null)
                    while (it.moveToNext()) {
                        downloadManagerListener.onDownloadChanged(downloadManager, downloads.download, null)
                    }
                }
            }
        } catch (e: IOException) {
            // A failure here is only printed, and initialize() still marks the downloader as
            // prepared.
            e.printStackTrace()
        }
    }

    /**
     * Callbacks hold the read lock while release() takes the write lock, so release waits for a
     * running callback, and later callbacks see released and return.
     */
    private val stateLock = ReentrantReadWriteLock()

    private fun initialize() {
        stateLock.read {
            if (released) return

            // Order matters: the subclass hook runs first, then the track states, then the
            // replayed downloads, and only after that is prepared set.
            onBeforeLoad()

            loadTrackStates()
            loadDownloads()

            prepared = true
            failed = false

            // the progress check can only run once the download manager is initialized
            if (downloadManager.isInitialized) scheduleProgressCheck()
        }
    }

    /**
     * Reached through the download manager's onInitialized, which covers the case where the helper
     * finished preparing before the manager was initialized.
     */
    private fun checkReady() {
        stateLock.read {
            if (released || !isPrepared) return
            scheduleProgressCheck()
        }
    }

    /**
     * Holds the thumbnail entry's state; it is only changed by hasStateChanged, onTrackStateLoaded
     * and onDownloadStateChanged.
     */
    protected var optionState: OfflineOptionEntryState = OfflineOptionEntryState.NotDownloaded

    /**
     * Resets the state to [OfflineOptionEntryState.NotDownloaded] and returns true if the state has changed,
     * and false otherwise.
     */
    protected fun hasStateChanged(): Boolean {
        // Example: Downloaded becomes NotDownloaded and true is returned; if the state was already
        // NotDownloaded, false is returned.
        val oldState = optionState
        optionState = OfflineOptionEntryState.NotDownloaded

        return oldState != optionState
    }

    private val downloadManager = DownloadManagerProvider.getDownloadManager(content, context, userAgent, warningCallback)

    override fun setListener(listener: OfflineDownloadListener?) {
        this.listener = listener
    }

    override val isPrepared
        get() = prepared

    open fun triggerProgressCheck() = progressTracker.checkProgress()

    protected fun notifyCompleted() {
        listener?.onComplete()
    }

    protected fun notifyCancelled() {
        listener?.onCancel()
    }

    override fun release() {
        // Idempotent: a second call finds released already set and does nothing.
        stateLock.write {
            if (released) return
            released = true

            // The listener is cleared first, so no notification can slip out while teardown runs.
            listener = null
            downloadManager.removeListener(downloadManagerListener)
            downloadManager.removeStateListener(suspendListener)
            progressTracker.setProgressListener(null)
            progressTracker.clearTasks()
            progressTracker.release()
            // Drops any pending helper preparation or progress check that is still queued on the
            // I/O thread.
            handler.removeCallbacksAndMessages(null)
            ioThread.quit()
        }
    }

    /**
     * Assigned in the last init block, only after ioThread has been started.
     */
    private val handler: Handler

    private val ioThread = HandlerThread("trackStateIOHandler")

    protected fun resumeDownloads() {
        if (!paused) return
        paused = false

        listener?.onResume()
    }

    protected fun pauseDownloads() {
        if (paused) return
        paused = true

        listener?.onPause()
    }

    private val suspendListener = object : OfflineStateListener {
        // The download manager's suspend and resume state drives the paused flag and the
        // listener's onPause and onResume.
        override fun onResumed() = resumeDownloads()
        override fun onSuspended() = pauseDownloads()
    }

    private fun handleDownloadRemoved(download: Download): Unit = stateLock.read {
        if (released) return
        onDownloadRemoved(download)
    }

    override fun hasFailed() = failed

    /**
     * Created during construction on the shared download manager; its progress goes to
     * progressListener, which is attached in the last init block.
     */
    protected val progressTracker = createProgressTracker(this.downloadManager, 1000L)

    private fun scheduleProgressCheck() {
        // The check runs on the I/O thread and is skipped while the tracked progress is still 0.
        handler.post {
            if (progressTracker.getProgress() > 0.0) triggerProgressCheck()
        }
    }

    private val downloadManagerListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(manager: DownloadManager, download: Download, e: Exception?) {
            // Failed downloads go only to onDownloadError; every other state goes to
            // onDownloadChangedInternal.
            if (download.state == Download.STATE_FAILED) {
                onDownloadFailed(download, e)
            } else {
                handleDownloadChanged(download)
            }
        }

        override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
            handleDownloadRemoved(download)
        }

        override fun onInitialized(downloadManager: DownloadManager) = checkReady()
    }

    private val progressListener = { percentage: Float ->
        notifyProgress(percentage)

        // download is finished, notify and stop tracking the download tasks
        if (percentage >= 100f) {
            notifyCompleted()
            progressTracker.clearTasks()
        }
    }

    private fun handleDownloadChanged(download: Download): Unit = stateLock.read {
        if (released) return
        onDownloadChangedInternal(download)
    }

    protected open fun onDownloadRemoved(download: Download) {
        // The request id serves as the task key, the same key that addTask uses.
        val streamKey = download.request.id

        // stop keeping track of download progress
        progressTracker.removeTask(streamKey)

        // no more downloads are running, pause progress check
        if (!progressTracker.hasActiveTasks()) {
            progressTracker.pauseTracking()
        }
    }

    protected open fun onDownloadChangedInternal(download: Download) {
        when (download.state) {
            // Completed, stopped, failed and restarting downloads add no task here.
            Download.STATE_QUEUED,
            Download.STATE_DOWNLOADING,
            Download.STATE_REMOVING -> progressTracker.addTask(download.request.id)
        }

        // start progress tracking for all known downloads
        if (progressTracker.hasActiveTasks()) {
            progressTracker.startTracking()
        } else {
            // all downloads are finished, we're done with progress tracking
            progressTracker.pauseTracking()

            // progress check is paused, so trigger it manually one last time
            // to make sure everything is 'in sync'
            progressTracker.checkProgress()
        }
    }

    protected open fun onDownloadError(download: Download, exception: Exception?) {
        // failure reason reported when the storage is insufficient
        if (download.failureReason == 1001) {
            sendError(OfflineErrorCode.InsufficientStorage)
        } else {
            sendError(OfflineErrorCode.DownloadFailed, exception?.message, exception)
        }
    }

    override fun getTracks(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val thumbnailTrack = content.sourceConfig.thumbnailTrack
        val thumbnailOption = offlineContentOptions.thumbnailOption

        // Example: a thumbnail track together with a Download action gives one WebVTT request
        // whose id is "thumb" prefixed with the content id; every other case gives an empty list.
        if (thumbnailOption != null && thumbnailTrack != null) {
            // The serialized content is attached as the request data.
            val universalData = OfflineContentSerializer.serialize(content)
            // A null action returns an empty list straight away through the elvis return.
            return when (thumbnailOption.action ?: return emptyList()) {
                OfflineOptionEntryAction.Download -> listOf(
                    DownloadRequest.Builder(
                        "thumb".prefixWithContentId(),
                        Uri.parse(thumbnailTrack.url)
                    ).setMimeType(ContentTypes.MimeType.WebVtt.value).setData(universalData).build()
                )
                else -> emptyList()
            }
        } else return emptyList()
    }

    override fun getTrackIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val thumbnailTrack = content.sourceConfig.thumbnailTrack
        val thumbnailOption = offlineContentOptions.thumbnailOption

        if (thumbnailOption != null && thumbnailTrack != null) {
            return when (thumbnailOption.action ?: return emptyList()) {
                // Only a Delete action yields an id, and it is the plain "thumb" without the
                // content prefix used in getTracks.
                OfflineOptionEntryAction.Delete -> listOf("thumb")
                else -> emptyList()
            }
        } else return emptyList()
    }

    protected fun onTrackStateLoaded(trackState: TrackState): Boolean {
        // Returns true when the thumbnail's stored state was applied, and false for any other
        // track key, leaving optionState unchanged.
        if (trackState.trackKey() is ThumbnailTrackKey) {
            optionState = OfflineUtils.toOptionEntryState(trackState.downloadState())
            return true
        }

        return false
    }

    protected fun onDownloadStateChanged(download: Download): Boolean {
        val oldState = optionState
        // Example: when the state is Failed and a STATE_QUEUED update arrives, it stays Failed and
        // false is returned.
        optionState = OfflineUtils.transitionState(optionState, download.state)

        return oldState != optionState
    }

    fun getDownloadType() = downloadType

    /**
     * Returns null when the source has no thumbnail track.
     */
    fun getThumbnailInfo(): ThumbnailOptionEntry? = content.sourceConfig.thumbnailTrack?.let { thumbnail ->
        InternalThumbnailOfflineOptionEntry(thumbnail.id, state = optionState)
    }

    protected fun notifyProgress(percentage: Float) {
        listener?.onProgress(percentage)
    }

    protected fun sendError(code: OfflineErrorCode, msg: String? = null, throwable: Exception? = null) {
        listener?.onError(code, msg, throwable)
    }

    /**
     * Example: StreamKey(0, 1, 2) becomes "0:1:2" with the content id placed in front.
     */
    protected fun prefixId(streamKey: StreamKey): String = OfflineUtils.toStreamKey(streamKey).prefixWithContentId()

    private fun onDownloadFailed(download: Download, exception: Exception?): Unit = stateLock.read {
        if (released) return

        onDownloadError(download, exception)
    }

    private fun onPrepareFailed(exception: Exception): Unit = stateLock.read {
        if (released) return

        // Marks the downloader as not prepared and failed, so isPrepared and hasFailed report it
        // until a later initialize succeeds.
        prepared = false
        failed = true

        sendError(OfflineErrorCode.General, exception.localizedMessage, exception)
    }

    // called before the stored track states and downloads are loaded
    protected open fun onBeforeLoad() {}

    private val prepareListener = object : DownloadHelper.Callback {
        override fun onPrepared(tracksHelper: DownloadHelper) = initialize()

        override fun onPrepareError(tracksHelper: DownloadHelper, exception: IOException) = onPrepareFailed(exception)
    }

    init {
        // The thread must be running before the handler is built from its looper.
        ioThread.start()
        handler = OfflineUtils.createHandler(ioThread)

        // Listeners are registered before preparation is posted, so any download event that
        // arrives from then on is seen.
        downloadManager.addStateListener(suspendListener)
        downloadManager.addListener(downloadManagerListener)

        progressTracker.setProgressListener(progressListener)

        // the download helper is prepared on the I/O thread
        handler.post {
            // initialize() or onPrepareFailed follows from this callback; the replayed stored
            // downloads only start after the helper is prepared.
            downloadHelper.prepare(prepareListener)
        }

        // Runs last, once the handler, the listeners and the tracker callback are all set up.
        load()
    }

    /**
     * Prefixes the string with the unique identifier of the offline content.
     */
    private fun String.prefixWithContentId(): String =
        with(OfflineUtils) { this@prefixWithContentId.prefixWithContentId(content) }
}
