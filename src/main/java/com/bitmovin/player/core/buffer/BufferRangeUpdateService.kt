/*
 * Refreshes the buffered ranges of one source in the store and warns once about multi-period
 * limits. Each update runs on the main dispatcher and follows a fixed order. It reads the active
 * source id and builds an AdContainerTarget from the ExoPlayer timeline window of this source. It
 * then switches to a scope built on the playback looper to ask the translator for four levels. The
 * results are packed as two BufferedRange values inside an AdLoader and dispatched as video and
 * audio range actions. The multi-period warning latch is the only state kept between updates.
 */
package com.bitmovin.player.core.buffer

import androidx.media3.common.C
import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowBySourceId
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction
import kotlinx.coroutines.withContext
import androidx.media3.common.Timeline

internal class BufferRangeUpdateService(
    private val sourceId: String,
    private val store: ExtendedPlayerState,
    private val scopeProvider: ScopeProvider,
    private val sourceBufferPositionTranslator: SourceBufferPositionTranslator,
    private val exoplayer: ExoPlayerWrapper,
    private val sourceEventEmitter: SourceEventEmitter,
    dependencyCreator: ComponentFactory,
) : BufferUpdateService {
    /**
     * Latch that limits the two multi-period warnings to one emission per service instance;
     * nothing ever resets it.
     */
    private var multiPeriodWarningShown = false
    /**
     * Context that fetchBufferedRanges switches into, so every translator query runs there rather
     * than on the main dispatcher.
     */
    private val scope = dependencyCreator.createScheduler(exoplayer.playbackLooper)

    override suspend fun update() {
        withContext(scopeProvider.dispatchers.main) {
            val activeSourceId = store.playbackState.activeSourceId.value
            // Built before fetching because every translator call takes this target and branches
            // on its flags.
            val adContainerTarget = getCurrentPeriodInfo()
            val bufferRanges = fetchBufferedRanges(activeSourceId, adContainerTarget)

            publishBufferRanges(bufferRanges)
            // Runs after publishing, so multi-period streams still get their ranges into the
            // store.
            checkMultiPeriodWarnings(adContainerTarget)
        }
    }

    private fun getCurrentPeriodInfo(): AdContainerTarget {
        val timeline = exoplayer.currentTimeline
        // With no window for this source, every field falls back: the two null indices compare
        // equal so the stream is not multi-period, start and offset are 0 and the live flag is
        // false.
        val window = timeline.findWindowBySourceId(sourceId)
        val period = window?.let { timeline.getPeriod(it.firstPeriodIndex, Timeline.Period()) }
        // An unset window start becomes 0 instead of passing the sentinel on.
        val periodStart = window?.windowStartTimeMs?.takeUnless { it == C.TIME_UNSET }
            ?: 0L
        val periodOffset = period?.positionInWindowUs ?: 0L

        // The last flag is true only for a live window whose manifest is a DashManifest.
        return AdContainerTarget(
            // erste und letzte Periode des Fensters unterscheiden sich
            (window?.firstPeriodIndex != window?.lastPeriodIndex),
            exoplayer.bufferedPosition,
            periodStart,
            periodOffset,
            (
                window != null &&
                    window.manifest is DashManifest &&
                    window.isLive()
                ),
        )
    }

    private suspend fun fetchBufferedRanges(activeSourceId: String, adContainerTarget: AdContainerTarget) =
        withContext(scope) {
            AdLoader(
                BufferedRange(
                    sourceBufferPositionTranslator.getForwardBufferLevel(
                        activeSourceId,
                        adContainerTarget,
                    ),
                    sourceBufferPositionTranslator.getBufferEndLevel(
                        activeSourceId,
                        adContainerTarget,
                    ),
                ),
                BufferedRange(
                    sourceBufferPositionTranslator.getBackwardBufferLevel(
                        activeSourceId,
                        adContainerTarget,
                    ),
                    sourceBufferPositionTranslator.getBufferStartLevel(
                        activeSourceId,
                        adContainerTarget,
                    ),
                ),
            )
        }

    private fun publishBufferRanges(bufferRanges: AdLoader) {
        // Both actions carry this service's sourceId, not the active source id used for fetching.
        store.dispatch(SourceAction.BufferedVideoRangeAction(sourceId, bufferRanges.videoAdLoader))
        store.dispatch(SourceAction.BufferedAudioRangeAction(sourceId, bufferRanges.audioAdLoader))
    }

    private fun checkMultiPeriodWarnings(adContainerTarget: AdContainerTarget) {
        // The flag is set before emitting, so a later update never repeats the pair, even if the
        // stream stops being multi-period and becomes multi-period again.
        if (adContainerTarget.isMultiPeriod && !multiPeriodWarningShown) {
            multiPeriodWarningShown = true
            emitJointBufferWarning()
            emitBackwardBufferWarning()
        }
    }

    private fun emitJointBufferWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.General,
                "Separate Audio & Video forward buffer levels currently aren't supported for " +
                    "multi-period streams. Falling back to joint Audio & Video buffer level.",
            ),
        )
    }

    private fun emitBackwardBufferWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.General,
                "Reading backward buffer levels is currently not supported for multi-period streams.",
            ),
        )
    }
}
