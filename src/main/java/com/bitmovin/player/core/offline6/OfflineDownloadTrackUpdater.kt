/*
 * Keeps the stored per-track download states of an offline content in step with media3 Download
 * updates. Each public method posts its work to the I/O handler. That work opens the content's
 * database, loads the stored states for the offline track types, rewrites the list and saves it
 * back; an IOException is only printed. The Download's mime type and stream keys are turned into
 * track keys: one per stream key for DASH, HLS and Smooth, and a single whole-file handler for MP4
 * or WebVTT. Those keys decide which stored states are removed, replaced or updated.
 */
package com.bitmovin.player.core.offline6

import android.os.Handler
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.offline3.offlineTrackTypes
import com.bitmovin.player.core.runtime.MimeType
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import com.bitmovin.player.core.trackstate.Mp4TrackHandler
import com.bitmovin.player.core.trackstate.TrackHandler
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.trackstate.TrackStateStore
import com.bitmovin.player.core.trackstate.WebVttTrackHandler
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException
import androidx.media3.common.StreamKey

/**
 * A Handler runs posted tasks one at a time, in order, on its Looper. So the load-modify-save
 * sequences of these methods don't interleave with each other.
 */
internal class OfflineDownloadTrackUpdater(private val ioHandler: Handler) {

    fun removeTracks(offlineContent: OfflineContent, download: Download) {
        ioHandler.post {
            val db = DownloadContentUtils.getDatabase(offlineContent)
            val store = TrackStateStore(db)
            val trackStates = download.toStreamKeys()

            try {
                val states = store.load(*offlineTrackTypes)
                val newStates = mutableListOf(*states)
                // An empty key list clears every stored state rather than removing none. This
                // happens for an unrecognised mime type, or for a DASH/HLS/Smooth request with no
                // stream keys.
                if (trackStates.isEmpty()) {
                    newStates.clear()
                } else {
                    newStates.removeAll { trackStates.contains(it.key) }
                }
                store.save(*newStates.toTypedArray())
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    fun addTracks(offlineContent: OfflineContent, download: Download) {
        ioHandler.post {
            val db = DownloadContentUtils.getDatabase(offlineContent)
            val store = TrackStateStore(db)
            val trackStates = download.toTrackStates()
            try {
                val states = store.load(*offlineTrackTypes)
                var newStates: MutableList<TrackState> = ArrayList(listOf(*states))
                // With no keys, the download's state is copied onto every stored track state and
                // nothing is added.
                if (trackStates.isEmpty()) {
                    newStates.forEach {
                        it.state = download.state
                    }
                } else {
                    newStates = newStates.mergeTrackStates(trackStates)
                }
                store.save(*newStates.toTypedArray())
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    private fun Download.toTrackStates(): List<TrackState> {
        val keys = this.toStreamKeys()
        return keys.map { TrackState(it, this.state) }
    }

    private fun Download.toStreamKeys(): List<TrackHandler<*>> {
        val contentType = this.request.mimeType
        val streamKeys = this.request.streamKeys

        return when (contentType) {
            MimeType.Dash.value -> streamKeys.map { it.toDashTrackKey() }
            MimeType.Hls.value -> streamKeys.map { it.toHlsTrackKey() }
            MimeType.SmoothStreaming.value -> streamKeys.map { it.toSmoothTrackKey() }
            MimeType.VideoMimeType.Mp4.value -> listOf(Mp4TrackHandler())
            MimeType.TextMimeType.WebVtt.value -> listOf(WebVttTrackHandler())
            else -> emptyList()
        }
    }

    /**
     * Stored states whose key equals an incoming key are dropped, then the incoming states are
     * appended. Example: stored [A:queued, B:done] merged with [A:downloading] becomes [B:done,
     * A:downloading].
     */
    private fun MutableList<TrackState>.mergeTrackStates(
        trackStates: List<TrackState>
    ): MutableList<TrackState> {
        removeAll { state -> trackStates.any { it.key == state.key } }
        addAll(trackStates)
        return this
    }

    companion object {

        /**
         * HLS and Smooth keys keep only group and stream index; the DASH key also keeps
         * periodIndex.
         */
        fun StreamKey.toHlsTrackKey(): HlsStreamKey = HlsStreamKey(
            groupIndex,
            streamIndex,
            toTrackType()
        )

        fun StreamKey.toDashTrackKey(): DashStreamKey = DashStreamKey(
            periodIndex,
            groupIndex,
            streamIndex,
            toTrackType()
        )

        fun StreamKey.toSmoothTrackKey(): SmoothStreamKey = SmoothStreamKey(
            groupIndex,
            streamIndex,
            toTrackType()
        )
    }
}
