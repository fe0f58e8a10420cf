/*
 * Turns each newly seen HLS media playlist of one source into date range events. Each non-null
 * window information update looks up the source's window in the current timeline and converts its
 * media playlist through the PlaylistConverter. It emits MetadataParsed for date ranges not
 * emitted before, then rebuilds the timed queue from all of the playlist's date ranges. The last
 * playlist, the emitted set and the warned flag last as long as the controller; dispose cancels
 * the scope that collects the updates.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.dash.MetadataHolder
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowBySourceId
import com.bitmovin.player.core.runtime.TimedEventQueue
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.time.WindowInformation
import com.bitmovin.player.core.time.getWindowSessionOffset
import androidx.media3.exoplayer.hls.HlsManifest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Follows the HLS media playlist of one source: each new playlist's date ranges are emitted once as
 * parsed metadata and scheduled at their place in the session (start date relative to the
 * playlist's program date time, shifted by the window's session offset). A playlist with date
 * ranges but no program date time cannot place them; that is reported as a warning, once.
 */
internal class HlsDateRangeController(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: ExtendedPlayerState,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: TimedEventQueue<MetadataHolder>,
    private val playlistConverter: PlaylistConverter,
    private val sourceEventListener: SourceEventListener,
) : HlsPlaylistTracker {
    private val scope: CoroutineScope = scopeProvider.createMainScope("HlsDateRangeController")
    private var lastPlaylist: HlsMediaPlaylist? = null
    /**
     * Grows by each date range emitted; equality with an entry here decides whether a range
     * repeated in a later playlist is emitted again.
     */
    private val emitted = mutableSetOf<DateRangeMetadata>()
    private var warned = false

    init {
        store.config.windowInformation.flow.filterNotNull().onEach(::onWindowInformation).launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun onWindowInformation(windowInformation: WindowInformation) {
        // With no window for the source yet, or a manifest that is not HLS, nothing happens until
        // the next update.
        val manifest = exoPlayer.currentTimeline.findWindowBySourceId(sourceId)?.manifest as? HlsManifest ?: return
        val playlist = manifest.mediaPlaylist
        if (playlist == lastPlaylist) return
        // Stored before any check, so a playlist without date ranges or without program date time
        // is not converted again on later updates.
        lastPlaylist = playlist

        val converted = playlistConverter.convert(playlist)
        if (converted.dateRanges.isEmpty()) return
        val startTime = converted.startTime
        if (startTime == null) {
            if (!warned) {
                warned = true
                sourceEventListener.onWarningCode(
                    SourceWarningCode.General,
                    "The HLS playlist has date ranges but no program date time, so they are not scheduled",
                )
            }
            return
        }
        // Example: a range starting at 1000.0 s in a playlist starting at 990.0 s, with a 5000 ms
        // session offset, lands at 1000 - 990 + 5 = 15.0 s.
        val offsetSeconds = windowInformation.getWindowSessionOffset() / 1000.0
        val placed = converted.dateRanges.map { dateRange ->
            Metadata(listOf(dateRange), dateRange.startDate - startTime + offsetSeconds) to dateRange
        }
        // emitted.add is true only for a range not yet in the set, so only new ranges are emitted,
        // while placed keeps all of them for scheduling.
        placed.filter { (_, dateRange) -> emitted.add(dateRange) }.forEach { (metadata, _) ->
            eventEmitter.emit(SourceEvent.MetadataParsed(metadata, DateRangeMetadata.TYPE))
        }
        // The queue is emptied and refilled with every range of the current playlist, so ranges
        // dropped from the playlist are no longer scheduled.
        schedule.clear()
        // The queue takes microseconds: 15.0 s becomes 15_000_000, and a range without a duration
        // gets 0.
        placed.forEach { (metadata, dateRange) ->
            schedule.schedule(
                MetadataHolder(metadata, DateRangeMetadata.TYPE),
                (metadata.startTime * 1_000_000).toLong(),
                ((dateRange.duration ?: 0.0) * 1_000_000).toLong(),
            )
        }
    }
}
