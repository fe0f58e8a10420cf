/*
 * Turns a prepared download helper's track groups into per-track offline option entries and turns
 * user-chosen entries back into download requests or ids, keeping a per-StreamKey download state
 * in an OfflineOptionStore. getOptions reads period 0, collectFormats and createTrackKey reduce
 * its tracks to one Format per stream key, and splitOptions builds video, audio and text entries
 * tagged with each key's stored state. getTracks and getTrackIds turn entries marked Download or
 * Delete into extra requests or ids on top of the base class's. onPrepared, removeDownloadEntry
 * and onTrackStatesLoaded update the store as downloads change, and release clears it. getOptions
 * throws until isPrepared is true.
 */
package com.bitmovin.player.core.offline4

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.core.offline3.OfflineContentSerializer
import com.bitmovin.player.core.offline3.OfflineStreamKey
import com.bitmovin.player.core.offlineoptions.AudioOptionEntry
import com.bitmovin.player.core.offlineoptions.MediaOfflineOptionEntry
import com.bitmovin.player.core.offlineoptions.InternalOfflineOptions
import com.bitmovin.player.core.offlineoptions.OfflineOptionLists
import com.bitmovin.player.core.offlineoptions.TextOptionEntry
import com.bitmovin.player.core.offlineoptions.VideoOptionEntry
import com.bitmovin.player.core.offlineoptions.toOptionEntries
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.offline.createDownloadHelperWithDataSource
import com.bitmovin.player.core.runtime.MimeType
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.offline.OfflineContent

class OfflineDownloadHandler(
    offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    mimeType: MimeType,
    warningCallback: SourceWarningListener,
) : OfflineDownloadBase(offlineContent, userAgent, context, mimeType.value, warningCallback) {

    /**
     * Created lazily by getOptionStore; release and whole-content removals clear its states but
     * keep the instance.
     */
    private var optionStore: OfflineOptionStore? = null

    /**
     * Builds a map from stream key to one Format, using only text, audio and video tracks. Tracks
     * for which no stream key can be found are dropped. Each lookup goes through findStreamKey,
     * which rewrites the helper's track selection for the period as a side effect. The map keeps
     * the order in which keys first appear.
     */
    @Synchronized
    private fun collectFormats(adaptationSetIndex: Int, trackGroups: TrackGroupArray): Map<StreamKey, Format> {
        // map TextTracks and AudioTracks (if available) onto corresponding VideoTrack
        val representations = mutableMapOf<StreamKey, Format>()
        for (groupIndex in 0 until trackGroups.length) {
            val trackGroup = trackGroups.get(groupIndex)
            for (trackIndex in 0 until trackGroup.length) {
                val track = trackGroup.getFormat(trackIndex)
                val trackType = getTrackType(track)
                // getTrackType may return TRACK_TYPE_UNKNOWN or another type outside
                // trackTypePriority; such tracks never become options.
                if (trackType !in trackTypePriority) continue

                val groupTrackKey = createTrackKey(adaptationSetIndex, trackIndex, trackGroup, track) ?: continue
                val trackDefault = representations[groupTrackKey]
                if (trackDefault == null) {
                    representations[groupTrackKey] = track
                } else {
                    val defaultTrackType = getTrackType(trackDefault)
                    // When two tracks share a key, a stored text track is replaced by any track,
                    // and a stored audio track is replaced only by video. A stored video track is
                    // kept. Example: text, then audio, then video on one key leaves video; video,
                    // then audio leaves video.
                    if (defaultTrackType == C.TRACK_TYPE_TEXT || (defaultTrackType == C.TRACK_TYPE_AUDIO && trackType == C.TRACK_TYPE_VIDEO)) {
                        representations[groupTrackKey] = track
                    }
                }
            }
        }
        return representations
    }

    /**
     * Wraps the StreamKey from findStreamKey in an OfflineStreamKey that also carries the track's
     * type. The caller passes its adaptationSetIndex as periodIndex; getOptions always uses 0.
     * Returns null when findStreamKey finds no key.
     */
    @Synchronized
    private fun createTrackKey(
        periodIndex: Int,
        trackIndex: Int,
        trackGroup: androidx.media3.common.TrackGroup,
        track: Format
    ): OfflineStreamKey? = findStreamKey(
        downloadHelper,
        periodIndex,
        trackGroup,
        trackIndex
    )?.let { streamKey ->
        OfflineStreamKey(
            periodIndex = periodIndex,
            groupIndex = streamKey.groupIndex,
            streamIndex = streamKey.streamIndex,
            trackType = getTrackType(track)
        )
    }

    /**
     * Track keys of entries the user marked Download.
     */
    private fun getDownloadStreamKeys(options: OfflineContentOptions) = options.toOptionEntries()
        .filterEntriesByAction(OfflineOptionEntryAction.Download)

    /**
     * Track keys of entries the user marked Delete.
     */
    private fun getDeleteStreamKeys(options: OfflineContentOptions) = options.toOptionEntries()
        .filterEntriesByAction(OfflineOptionEntryAction.Delete)

    override fun createDownloadHelper(
        dataSourceFactory: DataSource.Factory,
        context: Context
    ): DownloadHelper {
        // Uses the base class's sourceUri and downloadType, with the given data source factory.
        return createDownloadHelperWithDataSource(sourceUri, downloadType, context, dataSourceFactory)
    }

    override fun load() {
        // no-op
    }

    /**
     * Appends one request per Download-marked track to the base class's list. Each request has the
     * id from getStreamId, a single stream key, the content's mime type, and the serialized
     * offline content as its data.
     */
    override fun getTracks(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val tracks = getDownloadStreamKeys(offlineContentOptions)
        return super.getTracks(offlineContentOptions)
            .toMutableList()
            .apply {
                // Serialized once and shared by every request added below.
                val bytes = OfflineContentSerializer.serializeContent(offlineContent)
                tracks.forEach { trackKey ->
                    add(
                        DownloadRequest.Builder(getStreamId(trackKey), sourceUri)
                            .setMimeType(downloadType)
                            .setStreamKeys(listOf(trackKey))
                            .setData(bytes)
                            .build()
                    )
                }
            }
    }

    /**
     * Same as getTracks, but for Delete-marked tracks, and it adds only the stream ids.
     */
    override fun getTrackIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val tracks = getDeleteStreamKeys(offlineContentOptions)
        return super.getTrackIds(offlineContentOptions)
            .toMutableList()
            .apply {
                tracks.forEach { trackKey ->
                    add(getStreamId(trackKey))
                }
            }
    }

    /**
     * Logs the change, then updates stored states by request mime type: adaptive types go through
     * handleChangedDownload and WebVtt through handleChangedWebVttDownload. Any other type returns
     * right after the base call, without updating states or notifying.
     */
    override fun onPrepared(download: Download) {
        super.onPrepared(download)
        "Download changed for ${download.request.id} to ${download.state}".also {
            InternalLogger.debug(it)
            logger.g(it)
        }

        val isDownloading = when (download.request.mimeType) {
            MimeType.Dash.value,
            MimeType.Hls.value,
            MimeType.SmoothStreaming.value -> {
                handleChangedDownload(download)
            }
            MimeType.TextMimeType.WebVtt.value -> {
                handleChangedWebVttDownload(download)
            }
            else -> return
        }

        // Cancellation is signalled only when some stored state changed and the download has not
        // reached STATE_COMPLETED.
        if (isDownloading && download.state != Download.STATE_COMPLETED) {
            notifyCancelled()
        }
    }

    /**
     * Runs the base removal first, then resets the stored states of the removed tracks. It
     * notifies only if the handler reports that something had been downloaded or cannot tell.
     * Whether notifyCancelled or notifyCompleted runs depends on downloadManager.e().
     */
    override fun removeDownloadEntry(download: Download) {
        "Download ${download.request.id} removed".also {
            InternalLogger.debug(it)
            logger.g(it)
        }

        super.removeDownloadEntry(download)

        val isAnyTrackDownloading = when (download.request.mimeType) {
            MimeType.Dash.value,
            MimeType.Hls.value,
            MimeType.SmoothStreaming.value -> {
                handleRemovedDownload(download)
            }
            MimeType.TextMimeType.WebVtt.value -> {
                handleRemovedWebVttDownload()
            }
            else -> return
        }

        if (isAnyTrackDownloading) {
            if (downloadManager.e()) {
                notifyCancelled()
            } else {
                notifyCompleted()
            }
        }
    }

    /**
     * Returns true if any removed track had a stored state other than NotDownloaded, then marks
     * every key in the request NotDownloaded. A request with no stream keys clears the whole
     * store, sets optionState to NotDownloaded and returns true.
     */
    private fun handleRemovedDownload(download: Download): Boolean {
        val downloadKeys = download.request.streamKeys

        if (downloadKeys.isEmpty()) {
            // we don't know which tracks were downloaded
            // reset all options
            getOptionStore().clearOptionStates()
            optionState = OfflineOptionEntryState.NotDownloaded
            return true // we cannot determine which tracks were downloaded, always return true
        }

        val isDownloaded = when (val states = downloadKeys.map { getOptionStore().getOptionState(it) }) {
            emptyList<OfflineOptionEntryState>() -> false
            else -> states.any { it != OfflineOptionEntryState.NotDownloaded }
        }

        downloadKeys.forEach { getOptionStore()[it] = OfflineOptionEntryState.NotDownloaded }
        return isDownloaded
    }

    /**
     * Moves each affected key from its stored state to transitionState(old, download.state) and
     * returns true if at least one state changed. A request without stream keys affects every
     * option entry, which calls getOptions (so it throws if not prepared) and casts each entry to
     * MediaOfflineOptionEntry.
     */
    private fun handleChangedDownload(download: Download): Boolean {
        var anyTrackDownloading = false
        val downloadKeys = download.request.streamKeys
        val trackKeys =
            if (downloadKeys.isEmpty()) {
                getOptions().toOptionEntries().map { (it as MediaOfflineOptionEntry).trackInfo }.toList()
            } else {
                downloadKeys.toList()
            }

        trackKeys.forEach { trackKey ->
            val oldState = getOptionStore().getOptionState(trackKey)
            val newState = transitionState(oldState, download.state)

            anyTrackDownloading = anyTrackDownloading || oldState != newState
            getOptionStore()[trackKey] = newState
        }
        return anyTrackDownloading
    }

    /**
     * Stored states are cleared after the base release, so they are empty until tracks or
     * downloads are reported again.
     */
    override fun release() {
        super.release()
        getOptionStore().clearOptionStates()
    }

    /**
     * Copies loaded states into the store, skipping states the base class handles and those whose
     * trackKey is not a StreamKey. They are gathered in a map first, so a later state for the same
     * key overwrites an earlier one.
     */
    override fun onTrackStatesLoaded(trackStates: Array<TrackState>) {
        val trackKeys = mutableMapOf<StreamKey, OfflineOptionEntryState>()
        trackStates.forEach { trackState ->
            if (isHandledInBase(trackState)) return@forEach
            val trackKey = trackState.trackKey as? StreamKey
            val state = trackState.state.toOptionEntryState()
            if (trackKey != null) {
                trackKeys[trackKey] = state
            }
        }
        trackKeys.forEach { (trackKey, state) ->
            getOptionStore()[trackKey] = state
        }
    }

    /**
     * Creates the store on first call; this check is not synchronized.
     */
    fun getOptionStore(): OfflineOptionStore {
        if (optionStore == null) {
            optionStore = OfflineOptionStore()
        }
        return optionStore!!
    }

    /**
     * Only period 0 of the helper is read.
     */
    override fun getOptions(): InternalOfflineOptions {
        if (!isPrepared) {
            throw IllegalStateException("DownloadHandler not prepared")
        }
        val thumbnailInfo = thumbnailInfo
        val trackGroups = downloadHelper.getTrackGroups(0)
        // An EMPTY track group array yields a single option group whose state is stored under
        // StreamKey(0, 0, 0).
        if (trackGroups === TrackGroupArray.EMPTY) {
            val optionState = getOptionStore().getOptionState(StreamKey(0, 0, 0))
            return createOptionGroup(optionState, thumbnailInfo)
        }
        val (video, audio, subtitle) = splitOptions(trackGroups,0)
        return OfflineOptionLists(
            videoOptionEntries = video,
            audioOptionEntries = audio,
            textOptionEntries = subtitle,
            thumbnailOptionEntry = thumbnailInfo
        )
    }

    /**
     * Runs collectFormats and files each format by track type, reading the key's state from the
     * store. The when needs no else because collectFormats keeps only text, audio and video.
     * Entries keep the map's first-seen key order.
     */
    @Synchronized
    private fun splitOptions(trackGroups: TrackGroupArray, periodIndex: Int): Triple<List<VideoOptionEntry>, List<AudioOptionEntry>, List<TextOptionEntry>> {
        val videoTracks: MutableList<VideoOptionEntry> = mutableListOf()
        val audioTracks: MutableList<AudioOptionEntry> = mutableListOf()
        val textTracks: MutableList<TextOptionEntry> = mutableListOf()

        collectFormats(
            adaptationSetIndex = periodIndex,
            trackGroups = trackGroups
        ).forEach { (key, format) ->
            val state = getOptionStore().getOptionState(key)
            when(getTrackType(format)) {
                C.TRACK_TYPE_VIDEO -> videoTracks.add(VideoOptionEntry(
                    id = format.id,
                    bitrate = format.bitrate,
                    codecs = format.codecs,
                    language = format.language,
                    sampleMimeType = format.sampleMimeType,
                    width = format.width,
                    height = format.height,
                    frameRate = format.frameRate,
                    trackInfo = key,
                    state = state
                ))
                C.TRACK_TYPE_AUDIO -> audioTracks.add(
                    AudioOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        codecs = format.codecs,
                        language = format.language,
                        sampleMimeType = format.sampleMimeType,
                        channelCount = format.channelCount,
                        samplingRate = format.sampleRate,
                        trackInfo = key,
                        state = state
                    )
                )
                C.TRACK_TYPE_TEXT -> textTracks.add(
                    TextOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        codecs = format.codecs,
                        language = format.language,
                        sampleMimeType = format.sampleMimeType,
                        trackInfo = key,
                        state = state
                    )
                )
            }
        }
        return Triple(videoTracks, audioTracks, textTracks)
    }
}
