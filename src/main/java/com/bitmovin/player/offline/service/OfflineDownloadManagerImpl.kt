/*
 * Downloads the tracks of one offline content through the process-wide media3 download manager and
 * reports options, progress, completion and errors for it. On construction it loads this content's
 * entries from the persisted download index, matched by an id prefix built from the content
 * folder, and then listens for download changes. getOptions and notifyCompleted go through
 * withOptions, which prepares a DownloadHelper once, collects one TrackOption per track of the
 * first period and hands the built option lists to every queued caller. process turns each chosen
 * action into an add or remove request sent to the download service, while suspend and resume set
 * or clear stop reasons. A coroutine on the main scope polls the running downloads for progress
 * until none is active; release detaches the listener and cancels that scope, after which
 * getOptions, process, deleteAll, suspend, resume and offlineSourceConfig throw.
 */
package com.bitmovin.player.offline.service

import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.deficiency.exception.DrmLicenseKeyExpiredException
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.OfflineEventEmitter
import com.bitmovin.player.core.file.OfflineLicenseStore
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.offline6.ConnectivityChecker
import com.bitmovin.player.core.offline6.OfflineDownloadManager
import com.bitmovin.player.core.offline6.calculateSize
import com.bitmovin.player.core.offlineoptions.AudioOptionEntry
import com.bitmovin.player.core.offlineoptions.MediaOfflineOptionEntry
import com.bitmovin.player.core.offlineoptions.OfflineOptionLists
import com.bitmovin.player.core.offlineoptions.TextOptionEntry
import com.bitmovin.player.core.offlineoptions.ThumbnailOptionEntry
import com.bitmovin.player.core.offlineoptions.VideoOptionEntry
import com.bitmovin.player.core.offlineoptions.toOptionEntries
import com.bitmovin.player.offline.OfflineContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Delay between two progress reports while any download of this content is queued, downloading or
 * restarting; 1000 ms gives about one report per second.
 */
private const val PROGRESS_INTERVAL_MS = 1000L

// Stop reason of the downloads of a suspended content.
private const val STOP_REASON_SUSPENDED = 1

/**
 * Downloads the tracks of one [OfflineContent] through the download service. The options are read
 * from the source with a media3 [DownloadHelper]; each option becomes one download request of the
 * service's shared download manager, named after the content folder and the option's stream keys.
 * All listener calls and events happen on the main thread.
 */
internal class OfflineDownloadManagerImpl(
    private val offlineContent: OfflineContent,
    private var listener: OfflineContentManagerListener?,
    private val eventEmitter: OfflineEventEmitter,
    context: Context,
    private val serviceClass: Class<out BitmovinDownloadService>,
    private val connectivityChecker: ConnectivityChecker,
    private val remainingOfflineLicenseDuration: () -> DrmLicenseInformation,
    scopeProvider: ScopeProvider,
) : OfflineDownloadManager {

    /** One downloadable track: its media3 format and the stream keys that select it. */
    private class TrackOption(val trackType: Int, val format: Format, val streamKeys: List<StreamKey>) {
        /**
         * The first stream key identifies the track in the option entries and in process. A track
         * without keys gets 0.0.0, and because collectTracks drops tracks with equal key lists, at
         * most one such keyless track exists.
         */
        val trackInfo: StreamKey = streamKeys.firstOrNull() ?: StreamKey(0, 0, 0)
    }

    /**
     * The application context is kept instead of the passed one, because this object holds it for
     * its whole life and hands it to the service intents and the shared manager.
     */
    private val context = context.applicationContext
    private val sourceConfig = offlineContent.sourceConfig
    /**
     * The download manager is shared by every content, so its listener, index and current
     * downloads include other contents' downloads; each use below filters by idPrefix.
     */
    private val downloadManager = SharedDownloadManager.get(this.context)
    /**
     * This main-thread scope belongs to this instance only; release cancels it, which also ends
     * the progress coroutine.
     */
    private val scope = scopeProvider.createMainScope("OfflineDownloadManager")
    private val cacheDirectory = DownloadContentUtils.getCacheDirectory(offlineContent)
    /**
     * Every request id of this content starts with the absolute content folder path followed by
     * '#', for example '<folder>#0.1.2'. This prefix is what separates this content's downloads
     * from those of other contents in the shared manager.
     */
    private val idPrefix = DownloadContentUtils.getContentFolder(offlineContent).absolutePath + "#"
    /**
     * The thumbnail track is downloaded under the fixed id '<prefix>thumb', so it never collides
     * with a media track id.
     */
    private val thumbnailId = idPrefix + "thumb"

    /** The downloads of this content, by request id. */
    private val downloads = HashMap<String, Download>()
    /**
     * This list is filled only after the DownloadHelper has prepared. Until then, process finds no
     * matching track and skips every media entry.
     */
    private var tracks: List<TrackOption> = emptyList()
    /**
     * This field is non-null while a prepare is running or after one has succeeded, so it also
     * marks that a prepare was already started.
     */
    private var downloadHelper: DownloadHelper? = null
    /**
     * This flag is set once in onPrepared and never reset; from then on, options are built
     * straight from tracks without preparing again.
     */
    private var prepared = false
    /**
     * Callers that asked for options before preparation finished. They all run together in
     * onPrepared, or are dropped on a prepare error or on release.
     */
    private val waitingForOptions = mutableListOf<(OfflineContentOptions) -> Unit>()
    private var progressJob: Job? = null
    /**
     * This flag is set by release. It guards the public calls and makes late helper callbacks
     * return early.
     */
    private var released = false

    private val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
            // The shared manager reports the downloads of every content; only ids that carry this
            // content's prefix are tracked here.
            if (!download.request.id.startsWith(idPrefix)) return
            // The stored copy is replaced on every change, so stateOf, isComplete and progress
            // always read the latest reported state.
            downloads[download.request.id] = download
            when (download.state) {
                // A failed download raises an error event but stays in the map as failed. As long
                // as it stays, isComplete is false and no completion is reported.
                Download.STATE_FAILED -> emitError(
                    OfflineErrorCode.DownloadFailed,
                    finalException?.message ?: "Download of ${download.request.id} failed",
                    finalException,
                )
                // Completion is reported only when every tracked download of this content has
                // completed. For example, with the video track finished and the audio track still
                // downloading, nothing is reported yet.
                Download.STATE_COMPLETED -> if (isComplete()) notifyCompleted()
                else -> startProgressUpdates()
            }
        }

        override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
            // Downloads of other contents were never put in the map, so remove returns null for
            // them and they are ignored.
            if (downloads.remove(download.request.id) == null) return
            // Removing the last unfinished download can leave only completed downloads, or none at
            // all, and both cases count as complete.
            if (isComplete()) notifyCompleted()
        }
    }

    /**
     * The existing entries are loaded before the listener is added, so option states and progress
     * also cover downloads started in earlier sessions.
     */
    init {
        try {
            // The use block closes the cursor even when reading throws.
            downloadManager.downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    if (download.request.id.startsWith(idPrefix)) downloads[download.request.id] = download
                }
            }
        } catch (e: IOException) {
            // A read failure is reported as an event rather than thrown. The manager then
            // continues with the entries read up to that point.
            emitError(OfflineErrorCode.FileAccessDenied, e.message ?: "The download index could not be read", e)
        }
        downloadManager.addListener(downloadListener)
        // This resumes progress reporting for downloads that were still queued or running when
        // this instance was created.
        if (downloads.values.any { it.isActive() }) startProgressUpdates()
    }

    /**
     * Builds the source config for playing the stored content from the source URL and type, the
     * stored DRM key id, the cache directory and the track state file, and copies over the
     * source's DRM config and resource identifier callback.
     */
    override val offlineSourceConfig: OfflineSourceConfig
        get() {
            checkNotReleased()
            // Throws IOException when the stored license cannot be read.
            val drmId = OfflineLicenseStore(DownloadContentUtils.getDrmLicenseFile(offlineContent)).read()
            // Stored DRM content whose license has run out plays again only once it is renewed.
            if (drmId != null && remainingOfflineLicenseDuration().licenseDuration <= 0) {
                throw DrmLicenseKeyExpiredException()
            }
            return OfflineSourceConfig(
                sourceConfig.url,
                sourceConfig.type,
                drmId,
                cacheDirectory,
                DownloadContentUtils.getTrackStateLocation(offlineContent),
                true,
            ).apply {
                drmConfig = sourceConfig.drmConfig
                resourceIdentifierCallback = offlineContent.resourceIdentifierCallback
            }
        }

    override val usedStorage: Long
        get() = DownloadContentUtils.getContentFolder(offlineContent).calculateSize()

    override fun getOptions() {
        checkNotReleased()
        // The first call answers asynchronously, after the helper has prepared; once prepared, the
        // answer comes synchronously. The listener is read only when the callback runs, so a
        // release in between produces no callback.
        withOptions { listener?.onOptionsAvailable(sourceConfig, it) }
    }

    @Throws(NoConnectionException::class)
    override fun process(offlineContentOptions: OfflineContentOptions) {
        checkNotReleased()
        // The network is checked before any request is sent, so without a connection the whole
        // call aborts and nothing is queued.
        if (!connectivityChecker.isNetworkAvailable()) {
            throw NoConnectionException("No network connection available")
        }
        // Entries are matched to the prepared tracks by their first stream key. An entry is
        // skipped without error when it has no action, is not a media entry, or has a key unknown
        // to the prepared tracks.
        for (entry in offlineContentOptions.toOptionEntries()) {
            val action = entry.action ?: continue
            val trackInfo = (entry as? MediaOfflineOptionEntry)?.trackInfo ?: continue
            val track = tracks.firstOrNull { it.trackInfo == trackInfo } ?: continue
            // The request id is derived from the track's stream keys, so downloading the same
            // track again reuses the same id, and Delete targets that same entry.
            apply(action, idOf(track)) {
                DownloadRequest.Builder(it, Uri.parse(sourceConfig.url))
                    .setMimeType(sourceConfig.type.mimeType())
                    .setStreamKeys(track.streamKeys)
            }
        }
        // The thumbnail is handled only when the source has a thumbnail track and the options
        // carry a thumbnail action; if either is missing, the call ends here.
        val thumbnailTrack = sourceConfig.thumbnailTrack ?: return
        val thumbnailAction = offlineContentOptions.thumbnailOption?.action ?: return
        apply(thumbnailAction, thumbnailId) {
            DownloadRequest.Builder(it, Uri.parse(thumbnailTrack.url)).setMimeType(MimeTypes.TEXT_VTT)
        }
    }

    override fun deleteAll() {
        checkNotReleased()
        // Each known download of this content gets a remove request. The map entries leave later,
        // one by one, in onDownloadRemoved.
        downloads.keys.forEach { DownloadService.sendRemoveDownload(context, serviceClass, it, false) }
    }

    override fun suspend() {
        checkNotReleased()
        // Completed and failed downloads are skipped. Every other download gets the suspend stop
        // reason, which the download manager turns into the stopped state that stateOf shows as
        // Suspended.
        downloads.values.filter { !it.isTerminalState }.forEach {
            DownloadService.sendSetStopReason(context, serviceClass, it.request.id, STOP_REASON_SUSPENDED, false)
        }
        listener?.onSuspended(sourceConfig)
    }

    override fun resume() {
        checkNotReleased()
        // Any download that carries a stop reason is cleared, including one whose stop reason was
        // set outside suspend.
        downloads.values.filter { it.stopReason != Download.STOP_REASON_NONE }.forEach {
            DownloadService.sendSetStopReason(context, serviceClass, it.request.id, Download.STOP_REASON_NONE, false)
        }
        listener?.onResumed(sourceConfig)
    }

    override fun release() {
        // A second or later call does nothing.
        if (released) return
        released = true
        // The listener is removed first, so no download change reaches this instance while it is
        // being torn down.
        downloadManager.removeListener(downloadListener)
        scope.cancel()
        // The helper can be released while it is still preparing; any callback that arrives
        // afterwards returns early because released is already set.
        downloadHelper?.release()
        downloadHelper = null
        waitingForOptions.clear()
        listener = null
    }

    /**
     * Sends one request to the download service. Download builds the request with the given
     * factory and attaches the cache directory as its data, which SharedDownloadManager reads to
     * choose the cache. Delete removes by id only, so it also works for ids that are not in the
     * map.
     */
    private fun apply(action: OfflineOptionEntryAction, id: String, request: (String) -> DownloadRequest.Builder) {
        when (action) {
            OfflineOptionEntryAction.Download -> DownloadService.sendAddDownload(
                context,
                serviceClass,
                request(id).setData(SharedDownloadManager.requestData(cacheDirectory)).build(),
                false,
            )
            OfflineOptionEntryAction.Delete -> DownloadService.sendRemoveDownload(context, serviceClass, id, false)
        }
    }

    private fun idOf(track: TrackOption): String = idPrefix + if (track.streamKeys.isEmpty()) {
        "source"
    } else {
        // Each key is written as period.group.stream and the keys are joined with commas. For
        // example, keys (0,1,2) and (0,1,3) give '<prefix>0.1.2,0.1.3'; a track without keys gets
        // '<prefix>source'.
        track.streamKeys.joinToString(",") { "${it.periodIndex}.${it.groupIndex}.${it.streamIndex}" }
    }

    /**
     * Runs the action with the current option lists and prepares the helper the first time options
     * are needed. Callers that arrive during preparation are only queued, so the helper is created
     * only once per successful prepare.
     */
    private fun withOptions(action: (OfflineContentOptions) -> Unit) {
        if (prepared) {
            action(buildOptions())
            return
        }
        waitingForOptions += action
        // A prepare is already running; the action just queued runs when that prepare finishes.
        if (downloadHelper != null) return
        val helper = DownloadHelper.forMediaItem(
            context,
            MediaItem.Builder().setUri(sourceConfig.url).setMimeType(sourceConfig.type.mimeType()).build(),
            DefaultRenderersFactory(context),
            DefaultDataSource.Factory(context),
        )
        // The helper is stored before prepare is called, so any call arriving in the meantime sees
        // the pending helper and only queues.
        downloadHelper = helper
        helper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                // A release during preparation discards the prepared result.
                if (released) return
                tracks = collectTracks(helper)
                prepared = true
                val options = buildOptions()
                // The queue is copied and cleared before the actions run. An action that calls
                // withOptions again then runs at once, because prepared is already true, and
                // nothing in the queue is lost or run twice.
                waitingForOptions.toList().also { waitingForOptions.clear() }.forEach { it(options) }
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                if (released) return
                // Clearing the helper lets a later call start a new prepare. The queued callers
                // receive no options, only the error event.
                downloadHelper = null
                helper.release()
                waitingForOptions.clear()
                emitError(OfflineErrorCode.General, e.message ?: "The source could not be read", e)
            }
        })
    }

    /**
     * Selects each track of the first period on its own, so the stream keys of that one track
     * come out of the helper's download request.
     */
    private fun collectTracks(helper: DownloadHelper): List<TrackOption> {
        // A source without periods yields no tracks, so the options then hold at most the
        // thumbnail entry.
        if (helper.periodCount == 0) return emptyList()
        val mappedTrackInfo = helper.getMappedTrackInfo(0)
        val parameters = DownloadHelper.getDefaultTrackSelectorParameters(context)
        val collected = mutableListOf<TrackOption>()
        for (renderer in 0 until mappedTrackInfo.rendererCount) {
            val trackType = mappedTrackInfo.getRendererType(renderer)
            // Only tracks of video, audio and text renderers become options; tracks of any other
            // renderer type are skipped.
            if (trackType != C.TRACK_TYPE_VIDEO && trackType != C.TRACK_TYPE_AUDIO && trackType != C.TRACK_TYPE_TEXT) continue
            val trackGroups = mappedTrackInfo.getTrackGroups(renderer)
            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    // The selections are cleared before each track, so the download request holds
                    // exactly the stream keys of that one track.
                    helper.clearTrackSelections(0)
                    helper.addTrackSelectionForSingleRenderer(
                        0,
                        renderer,
                        parameters,
                        listOf(DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)),
                    )
                    // The empty byte array is only the request data; nothing but the request's
                    // stream keys is used here.
                    val streamKeys = helper.getDownloadRequest(ByteArray(0)).streamKeys
                    collected += TrackOption(trackType, trackGroup.getFormat(trackIndex), streamKeys)
                }
            }
        }
        // The helper is left with no track selection once collecting is done.
        helper.clearTrackSelections(0)
        // A progressive source has no stream keys: its one download holds every track.
        return collected.distinctBy { it.streamKeys }
    }

    /**
     * Groups the tracks by type into option entries, each with its current download state. Since
     * collectTracks keeps only video, audio and text tracks, the else branch receives the text
     * tracks.
     */
    private fun buildOptions(): OfflineContentOptions {
        val video = mutableListOf<VideoOptionEntry>()
        val audio = mutableListOf<AudioOptionEntry>()
        val text = mutableListOf<TextOptionEntry>()
        for (track in tracks) {
            val format = track.format
            val state = stateOf(idOf(track))
            when (track.trackType) {
                C.TRACK_TYPE_VIDEO -> video += VideoOptionEntry(
                    format.id, format.bitrate, format.sampleMimeType, format.codecs, format.language,
                    format.width, format.height, format.frameRate, track.trackInfo, state,
                )
                C.TRACK_TYPE_AUDIO -> audio += AudioOptionEntry(
                    format.id, format.bitrate, format.sampleMimeType, format.codecs, format.language,
                    format.channelCount, format.sampleRate, track.trackInfo, state,
                )
                else -> text += TextOptionEntry(
                    format.id, format.bitrate, format.sampleMimeType, format.codecs, format.language,
                    track.trackInfo, state,
                )
            }
        }
        // A thumbnail entry exists only when the source config has a thumbnail track; its state
        // comes from the fixed thumbnail id.
        val thumbnail = sourceConfig.thumbnailTrack?.let { ThumbnailOptionEntry(it.id, state = stateOf(thumbnailId)) }
        return OfflineOptionLists(video, audio, text, thumbnail)
    }

    /**
     * Maps the media3 download state to an option state; an id with no known download maps to
     * NotDownloaded. Queued, downloading and restarting downloads show Suspended while the shared
     * manager has its downloads paused, and Downloading otherwise.
     */
    private fun stateOf(id: String): OfflineOptionEntryState {
        val download = downloads[id] ?: return OfflineOptionEntryState.NotDownloaded
        return when (download.state) {
            Download.STATE_COMPLETED -> OfflineOptionEntryState.Downloaded
            Download.STATE_FAILED -> OfflineOptionEntryState.Failed
            Download.STATE_REMOVING -> OfflineOptionEntryState.Deleting
            Download.STATE_STOPPED -> OfflineOptionEntryState.Suspended
            else -> if (downloadManager.downloadsPaused) {
                OfflineOptionEntryState.Suspended
            } else {
                OfflineOptionEntryState.Downloading
            }
        }
    }

    /**
     * These are the states in which a download can still progress; the progress loop keeps running
     * while any download of this content is in one of them.
     */
    private fun Download.isActive() =
        state == Download.STATE_QUEUED || state == Download.STATE_DOWNLOADING || state == Download.STATE_RESTARTING

    /** True when every remaining download of this content has completed (or none is left). */
    private fun isComplete() = downloads.values.all { it.state == Download.STATE_COMPLETED }

    /** The average progress in percent over the downloads of this content. */
    private fun progress(): Float {
        // Downloads being removed are left out. A completed download counts 100 and an unset
        // percentage counts 0, so one completed download and one at 40% give 70. When nothing is
        // counted, the result is 0.
        val counted = downloads.values.filter { it.state != Download.STATE_REMOVING }
        if (counted.isEmpty()) return 0f
        return counted.map {
            when {
                it.state == Download.STATE_COMPLETED -> 100f
                it.percentDownloaded == C.PERCENTAGE_UNSET.toFloat() -> 0f
                else -> it.percentDownloaded
            }
        }.average().toFloat()
    }

    private fun startProgressUpdates() {
        // At most one progress loop runs at a time; a start request while it is running does
        // nothing.
        if (progressJob?.isActive == true) return
        progressJob = scope.launch {
            while (isActive) {
                // The current downloads carry the live progress of the running downloads.
                downloadManager.currentDownloads
                    .filter { it.request.id.startsWith(idPrefix) }
                    .forEach { downloads[it.request.id] = it }
                // A report is sent before the loop checks for active downloads, so the last state
                // is reported even on the pass that ends the loop.
                listener?.onProgress(sourceConfig, progress())
                // The loop ends once no download of this content is queued, downloading or
                // restarting; a later download change starts it again.
                if (downloads.values.none { it.isActive() }) break
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    private fun notifyCompleted() {
        // Progress polling stops before completion is reported. onCompleted receives the option
        // lists with their refreshed states, which may first require a helper prepare.
        progressJob?.cancel()
        withOptions { listener?.onCompleted(sourceConfig, it) }
    }

    private fun emitError(code: OfflineErrorCode, message: String, cause: Exception?) {
        eventEmitter.emit(OfflineEvent.Error(code, message, cause))
    }

    private fun checkNotReleased() {
        check(!released) { "You must not use the OfflineContentManager after it has been released." }
    }
}

/**
 * Maps the source type to the manifest MIME type used for both the media item and the download
 * request; progressive sources get no MIME type.
 */
private fun SourceType.mimeType(): String? = when (this) {
    SourceType.Dash -> MimeTypes.APPLICATION_MPD
    SourceType.Hls -> MimeTypes.APPLICATION_M3U8
    SourceType.Smooth -> MimeTypes.APPLICATION_SS
    SourceType.Progressive -> null
}
