/*
 * Turns media source callbacks for one source id into player-state updates. Each callback launches
 * its work on a scope from createMainScope. dispose cancels that scope and removes the timeline
 * listener that init registers. attachSource adds the stored subtitle formats to a period's track
 * groups, finds that period in the current timeline and passes the tracks to the period track
 * listener. selectTracks first finds the matching period among the available audio keys. The
 * released, hasPrepared and isLive flags decide which callbacks still take effect.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.buffer.BufferUpdateService
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowBySourceId
import com.bitmovin.player.core.exoplayer.requireWindowBySourceId
import com.bitmovin.player.core.playback.LifecycleListener
import com.bitmovin.player.core.playback3.PeriodTrackListener
import com.bitmovin.player.core.playback3.TrackSelectionListener
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/*
 * This is responsible for translating exoplayer sources callbacks to useful playerstate.
 *
 * it can take active track selections and TrackGroupArrays and normalize them.
 * Also the track selection is boiled down per period
 */
internal class MediaSourceStateAggregator(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: ExtendedPlayerState,
    private val exoPlayer: ExoPlayerWrapper,
    private val sourceStateListener: LifecycleListener,
    private val mediaTrackTranslator: PeriodTrackListener,
    private val bufferUpdateService: BufferUpdateService,
    private val trackSelectionTranslator: TrackSelectionListener,
) : SourceController {
    private val scope: CoroutineScope = scopeProvider.createMainScope(LOG_TAG)
    /**
     * Becomes true after the first period is resolved, so ActivePeriodAction is dispatched at most
     * once. releaseSource also sets it.
     */
    private var hasPrepared: Boolean = false
    private var released: Boolean = false
    private var isLive: Boolean = false
    private var subtitleFormats = listOf<Format>()

    private val timelineListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            // After a live window is seen, or after release, later timeline changes are ignored,
            // so onPrepared is not sent again for this source.
            if (isLive || released) {
                return
            }
            val window = timeline.findWindowBySourceId(sourceId) ?: return
            // A window that cannot be seeked counts as live: isSeekable false sets isLive true and
            // reports the source as prepared.
            isLive = !window.isSeekable
            if (isLive) {
                scope.launch {
                    sourceStateListener.onPrepared()
                }
            }
        }
    }

    init {
        exoPlayer.addListener(timelineListener)
    }

    override fun prepareSourceWithMeta(mediaSource: MediaSource, timeline: Timeline) {
    }

    override fun setQualityLevels(subtitleFormats: List<Format>) {
        // Only periods attached after this call get these formats. Track groups that were already
        // forwarded stay as they were.
        this.subtitleFormats = subtitleFormats
    }

    override fun dispose() {
        exoPlayer.removeListener(timelineListener)
        // Cancelling the scope drops any launched callbacks that have not run yet.
        scope.cancel()
    }

    override fun reset() {
        this.scope.launch {
            bufferUpdateService.update()
        }
    }

    override fun releaseSource(mediaSource: MediaSource) {
        // Setting hasPrepared here stops a later updateTracks from dispatching ActivePeriodAction.
        // Setting released also makes attachSource and the timeline listener return early.
        hasPrepared = true
        released = true
        isLive = false
        this.scope.launch {
            sourceStateListener.onReleased()
        }
    }

    override fun prepareSource(mediaSource: MediaSource) {
        this.scope.launch {
            sourceStateListener.reset()
        }
    }

    override fun attachSource(initialPeriodUid: Any, mediaPeriod: MediaPeriod) {
        if (released) {
            return
        }
        this.scope.launch {
            // The track groups are read when the coroutine runs, not when attachSource is called.
            val untweakedGroup = mediaPeriod.trackGroups

            val trackGroups = untweakedGroup.withSubtitleTracks(subtitleFormats)

            val timeline = exoPlayer.currentTimeline
            updateTracks(initialPeriodUid, trackGroups, timeline)
        }
    }

    private fun updateTracks(periodUid: Any, trackGroups: TrackGroupArray, timeline: Timeline) {
        val window = timeline.requireWindowBySourceId(sourceId)
        // If the period is not found in the window, no tracks are forwarded and no action is
        // dispatched.
        val combinedPeriodId = timeline.findPeriod(periodUid, window) ?: return
        mediaTrackTranslator.onTracksSelected(combinedPeriodId, trackGroups, timeline)
        if (!hasPrepared) {
            hasPrepared = true
            // Only the playlist part of the combined id is stored as the active period.
            store.dispatch(SourceAction.ActivePeriodAction(sourceId, combinedPeriodId.playlist))
        }
    }

    override fun selectTracks(periodUid: Any, exoTrackSelections: Array<ExoTrackSelection>) {
        scope.launch {
            val periodId = MediaSourceId.fromUid(periodUid)
            val combinedPeriodId =
                store.config.availableAudio.value.keys.firstOrNull { it.matchesId(periodId) } ?: return@launch
            trackSelectionTranslator.onTracksSelected(exoTrackSelections, combinedPeriodId)
        }
    }

    companion object {
        private const val LOG_TAG: String = "MediaSourceStateAggregator"
    }
}
