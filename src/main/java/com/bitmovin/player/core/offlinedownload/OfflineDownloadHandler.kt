/*
 * Tracks the download of a single progressive MP4 source, while WebVTT downloads are passed to the
 * base class callbacks. One state value stands for the whole video. Track-state loading, prepared
 * downloads and removed downloads update it, and getOptions reports it in the option group. When
 * options come back with a video action, getTracks turns Download into one MP4 request carrying
 * the serialized content, and getTrackIds turns Delete into that request's stream id. getOptions
 * must only be called once the handler is prepared.
 */
package com.bitmovin.player.core.offlinedownload

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction.Delete
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction.Download
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState.NotDownloaded
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.offline.createDownloadHelperWithContext
import com.bitmovin.player.core.offline3.OfflineContentSerializer
import com.bitmovin.player.core.offline4.OfflineDownloadBase
import com.bitmovin.player.core.offline4.OfflineUtils.createOptionGroup
import com.bitmovin.player.core.offline4.OfflineUtils.getVideoAction
import com.bitmovin.player.core.offline4.OfflineUtils.toOptionEntryState
import com.bitmovin.player.core.offline4.OfflineUtils.transitionState
import com.bitmovin.player.core.runtime.MimeType.TextMimeType
import com.bitmovin.player.core.runtime.MimeType.VideoMimeType
import com.bitmovin.player.core.runtime.areEqualNullSafe
import com.bitmovin.player.core.tracks.TrackState
import com.bitmovin.player.offline.OfflineContent
import androidx.media3.common.StreamKey

/**
 * A class representing the offline download logic for progressive content.
 *
 * @param offlineContent The OfflineContent object representing the content.
 * @param userAgent The user agent for the offline content.
 * @param context The Android Context object.
 * @param warningCallback A callback for reporting diagnostic warnings.
 */
internal class OfflineDownloadHandler(
    offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    warningCallback: SourceWarningListener
) : OfflineDownloadBase(offlineContent, userAgent, context, VideoMimeType.Mp4.value, warningCallback) {

    /**
     * Download state of the whole video file; load and removal of the MP4 entry both reset it to
     * NotDownloaded.
     */
    private var state: OfflineOptionEntryState = NotDownloaded

    override fun onTrackStatesLoaded(trackStates: Array<TrackState>) {
        // Each track that is not ready overwrites state with its mapped state, so the last such
        // track wins; if every track is ready, state keeps its previous value.
        trackStates.forEach { trackState ->
            if (!trackState.isTrackReady()) {
                state = toOptionEntryState(trackState.state)
            }
        }
    }

    override fun onPrepared(download: androidx.media3.exoplayer.offline.Download) {
        // Base handling runs first, so whatever it records about the download is in place before
        // this override compares states.
        super.onPrepared(download)

        var hasChanged = false
        when {
            // For an MP4 download, hasChanged is true only when transitionState yields a different
            // state than the old one. Any mime type other than MP4 or WebVTT returns early, so
            // notifyCancelled is not reached for it.
            download.request.mimeType.areEqualNullSafe(VideoMimeType.Mp4.value) -> {
                val newState = transitionState(oldState = state, downloadState = download.state)
                hasChanged = newState != state
                optionState = NotDownloaded
                state = newState
            }
            download.request.mimeType.areEqualNullSafe(TextMimeType.WebVtt.value) -> hasChanged = registerHelperCallback(download)
            else -> return
        }
        // Listeners are notified only when the video state changed or the WebVTT callback
        // registration reported a change, and the download's state is not the one value excluded
        // here.
        if (hasChanged && download.state != 3) {
            notifyCancelled()
        }
    }

    override fun removeDownloadEntry(download: androidx.media3.exoplayer.offline.Download) {
        super.removeDownloadEntry(download)
        when {
            // Removing the MP4 entry sets both optionState and state back to NotDownloaded.
            download.request.mimeType.areEqualNullSafe(VideoMimeType.Mp4.value) -> state = NotDownloaded.also { optionState = it }
            download.request.mimeType.areEqualNullSafe(TextMimeType.WebVtt.value) -> hasStateChanged()
        }
    }

    override fun getOptions(): OfflineContentOptions {
        // Throws IllegalStateException when called before preparation has completed.
        check(isPrepared) { "DownloadHandler not prepared" }
        val thumbnailOption = getThumbnailInfo()
        return createOptionGroup(state, thumbnailOption)
    }

    override fun load() {
        state = NotDownloaded
    }

    override fun createDownloadHelper(dataSourceFactory: DataSource.Factory, context: Context): DownloadHelper =
        createDownloadHelperWithContext(sourceUri, downloadType, context)

    override fun getTrackIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val ids = super.getTrackIds(offlineContentOptions).toMutableList()
        // Without a video action only the base ids are returned. Delete appends the MP4 stream id,
        // built from the same StreamKey that getTracks uses, so it names the request created for
        // the download. Download adds nothing here.
        val action = offlineContentOptions.getVideoAction() ?: return ids
        if (action == Delete) {
            ids.add(getStreamId(StreamKey(0, 0, 0)))
        }
        return ids
    }

    override fun getTracks(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val tracks = super.getTracks(offlineContentOptions).toMutableList()
        // Attached below as the data payload of the MP4 download request.
        val offlineContentData: ByteArray = OfflineContentSerializer.serializeContent(offlineContent)
        val action = offlineContentOptions.getVideoAction() ?: return tracks
        // Only Download adds a request; Delete leaves the base list unchanged.
        if (action == Download) {
            DownloadRequest.Builder(getStreamId(StreamKey(0, 0, 0)), sourceUri)
                .setMimeType(VideoMimeType.Mp4.value)
                .setData(offlineContentData)
                .build().let { request ->
                    tracks.add(request)
                }
        }
        return tracks
    }
}
