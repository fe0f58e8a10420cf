package com.bitmovin.player.core.dash

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.ScopedSourceEventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getHlsManifestBySourceId
import com.bitmovin.player.core.runtime.TimedEventQueue
import com.bitmovin.player.core.scte.MetadataConverter
import com.bitmovin.player.core.scte.ScteTag
import com.bitmovin.player.core.scte.getScteTags
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.time.WindowInformation
import com.bitmovin.player.core.time.getWindowSessionOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.media3.common.Timeline

/**
 * Translates the SCTE tags of the active HLS playlist into metadata events and schedules them.
 *
 * @param sourceId the ID of the source
 * @param scopeProvider the [ScopeProvider] to use for the scope
 * @param store the [ExtendedPlayerState] to observe the window information from
 * @param eventEmitter the [ScopedSourceEventEmitter] to use for emitting events
 * @param exoPlayer the [ExoPlayerWrapper] to use for getting the current timeline
 * @param schedule the [TimedEventQueue] to use for scheduling metadata
 */
internal class DefaultScteMetadataTranslator(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: ExtendedPlayerState,
    private val eventEmitter: ScopedSourceEventEmitter,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: TimedEventQueue<MetadataHolder>,
) : PlaybackHandle {

    /**
     * The scope is cancelled in dispose, which stops observing window information; events already
     * queued in the schedule are not removed here.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    private var lastPlaylist: HlsMediaPlaylist? = null
    /**
     * Tags emitted as parsed metadata are remembered here so a refreshed playlist repeating a tag
     * does not emit it again.
     */
    private val seenTags = HashSet<ScteTag>()

    init {
        // Null window information is dropped, so nothing is translated until the window is known.
        store.config.windowInformation.flow.filterNotNull().onEach { windowInformation ->
            updateActivePlaylist(exoPlayer.currentTimeline, windowInformation)
        }.launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun updateActivePlaylist(timeline: Timeline, windowInformation: WindowInformation) {
        val newPlaylist = timeline.getHlsManifestBySourceId(sourceId)?.mediaPlaylist
        // The same playlist arriving again with new window information is ignored, so its tags are
        // neither emitted nor rescheduled twice.
        if (newPlaylist == lastPlaylist) return

        // A missing playlist is still stored, so a later playlist equal to the one before the gap
        // is handled as new.
        lastPlaylist = newPlaylist
        newPlaylist?.let { playlist ->
            // The window's offset in the session, in milliseconds like the tag times.
            val offset = windowInformation.getWindowSessionOffset()
            emitScteMetadata(playlist, offset)
        }
    }

    private fun emitScteMetadata(playlist: HlsMediaPlaylist, offset: Long) {
        // Tag times are shifted into session time before both emitting and scheduling, so the two
        // use the same positions.
        val scteTags = playlist.getScteTags().shiftSegments(offset)
        scteTags.extractMetadata(alreadyEmittedSegments = seenTags).forEach { metadata ->
            eventEmitter.emit(SourceEvent.MetadataParsed(metadata, "SCTE"))
        }
        scheduleScteTags(scteTags)
    }

    private fun scheduleScteTags(scteTags: List<ScteTag>) {
        // The queue is cleared first so it holds only the tags of the current playlist, with no
        // duplicates left from the previous one.
        schedule.clear()
        scteTags.forEach { scteTag ->
            val cuesMataddata = MetadataConverter.convertScteTagToScteMetadata(scteTag)
            schedule.schedule(MetadataHolder(cuesMataddata, "SCTE"), scteTag.startTime, 0)
        }
    }
}
