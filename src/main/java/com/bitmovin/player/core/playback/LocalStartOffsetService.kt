/*
 * Seeks the active source once to its configured start offset after that source's window
 * information is known. For dynamic windows it uses the time-shift seeker; otherwise it seeks
 * within the source's window. Two coroutines share the startOffsetApplied flag. One follows the
 * active source id and runs a window-information collector for each source. The other reacts to
 * Play or Playing states while the flag is unset, so a dynamic-window seek deferred while idle
 * runs once playback starts. After the flag is set, neither path tries again, and dispose cancels
 * both.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.SeekRequest
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.state.collectActiveSourceId
import com.bitmovin.player.core.time.LiveEdgeProvider
import com.bitmovin.player.core.time.LiveWindowInformation
import com.bitmovin.player.core.time.SeekService
import com.bitmovin.player.core.time.WindowInformation
import com.bitmovin.player.core.time.isDynamicWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * A service that seeks to the configured start offset of the active source once its window information is known.
 * The start offset is applied only once per service instance.
 */
internal class LocalStartOffsetService(
    private val store: PlayerStateHolder,
    private val sourceProvider: SourceList,
    scopeProvider: ScopeProvider,
    private val timeShiftService: Seeker,
    private val seekService: SeekService,
    private val liveEdgeProvider: LiveEdgeProvider,
) : Disposable {
    /**
     * Every collector, including each per-source job, runs in this scope, so cancelling it in
     * dispose stops all of them.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope("LocalStartOffsetService")

    /**
     * Read by SeekEnabledStateFilter on every playback state and checked before each window
     * update; once true, it stays true.
     */
    private var startOffsetApplied = false

    init {
        // Pipeline: playback states, then only Play or Playing, then only while the offset is
        // unapplied, then PlaybackStateCollector, which retries dynamic windows.
        scope.launch {
            SeekEnabledStateFlow(
                FilteredStateFlow(
                    store.playbackState.state.flow,
                ),
                this@LocalStartOffsetService,
            ).collect(PlaybackStateCollector(this@LocalStartOffsetService))
        }

        scope.launch {
            observeActiveSource()
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun readPlaybackState() = store.playbackState.state.value

    private suspend fun observeActiveSource() {
        // Holds the collector for the current active source so it can be cancelled before the next
        // source's collector starts.
        var activeSourceJob: Job? = null
        store.playbackState.collectActiveSourceId { sourceId ->
            // cancel previous window information flow
            activeSourceJob?.cancel()
            // start new window information collector for the new active source
            activeSourceJob = scope.launch {
                observeWindowInformation(sourceId)
            }
        }
    }

    private suspend fun observeWindowInformation(sourceId: String) {
        // Exits early, so no source store is fetched or created once the offset has been applied.
        if (startOffsetApplied) {
            return
        }

        val sourceStore = store.getOrCreateObject<SourceStore2>(SourceStore2::class, sourceId)
        collectWindowInformation(sourceStore) { windowInformation ->
            if (startOffsetApplied) {
                return@collectWindowInformation
            }

            // isIdle is true when the state is Initial or Paused. With a dynamic window, that
            // defers the seek to the Play/Playing path.
            seekToStartOffset(
                sourceId,
                windowInformation,
                readPlaybackState() == PlaybackState.Initial || readPlaybackState() == PlaybackState.Paused,
            )
        }
    }

    /**
     * Seeks to the start offset of the given source.
     * For dynamic windows this is deferred while the player is idle.
     */
    private fun seekToStartOffset(
        sourceId: String,
        windowInformation: WindowInformation,
        isIdle: Boolean,
    ) {
        // dynamic windows wait until playback starts
        if (isIdle && windowInformation.isDynamicWindow()) return

        // Set before the user-seek and offset checks. A pending user seek, or a source with
        // nothing to apply, therefore uses up the single attempt.
        startOffsetApplied = true

        // never overwrite any seek started by the user
        if (store.playbackState.seekRequest.value != SeekRequest.NoSeek) return

        // True only when the source's own startOffset produced a seek. Otherwise a live window
        // falls through to the edge-based time shift below.
        if (applySourceStartOffset(sourceId, windowInformation)) return

        // if no start offset was applied, fall back to a time shift seek for live windows
        (windowInformation as? LiveWindowInformation)?.let {
            // The difference is clamped to at most zero. For example, an edge of 30 s and a start
            // of 10 s give 20 s, which becomes a 0.0 seek, while 10 s and 30 s pass -20 through.
            val liveStartOffset = it.liveEdgeTime - it.startTime
            timeShiftService.seek(
                liveStartOffset.toSecondsDouble().coerceAtMost(0.0),
                keepSeekFlag = false,
            )
        }
    }

    private fun applySourceStartOffset(
        activeSourceId: String,
        windowInformation: WindowInformation,
    ): Boolean {
        // Yields false when the source id is unknown or the source has no startOffset.
        return sourceProvider.getSourceById(activeSourceId)?.let { activeSource ->
            val sourceOptions = activeSource.config.options

            sourceOptions.startOffset?.let { startOffset ->
                val timelineReference: TimelineReferencePoint =
                    sourceOptions.startOffsetTimelineReference ?: if (windowInformation.isDynamicWindow()) {
                        // Default for DVR / TimeShift
                        TimelineReferencePoint.End
                    } else {
                        // Default for VoD / Live
                        TimelineReferencePoint.Start
                    }

                // dynamic timelines are handled via time shift
                if (windowInformation.isDynamicWindow()) {
                    // Dynamic windows always report success here, even if the time-shift target
                    // was clamped.
                    applyTimeShiftOffset(startOffset, timelineReference)
                    return true
                }

                // Otherwise, seek within the source's window
                return applySourceOffset(activeSource, windowInformation, startOffset, timelineReference)
            }

            false
        } ?: false
    }

    private fun applySourceOffset(
        activeSource: InternalSource,
        windowInformation: WindowInformation,
        startOffset: Double,
        timelineReference: TimelineReferencePoint,
    ): Boolean {
        // For Start, a positive offset is clamped into the window: 50 s on a 30 s window seeks to
        // 30. A zero or negative offset seeks nothing and returns false.
        when (timelineReference) {
            TimelineReferencePoint.Start -> {
                if (startOffset > 0) {
                    seekService.seek(
                        source = activeSource,
                        targetTime = startOffset.coerceIn(
                            0.0,
                            windowInformation.duration.toSecondsDouble(),
                        ),
                        keepSeekFlag = false,
                    )
                } else {
                    // no offset requested
                    return false
                }
            }
            // A positive offset is clamped to 0, so the target is duration plus a non-positive
            // offset. A 60 s window with -10 seeks to 50; with +5 it seeks to 60.
            TimelineReferencePoint.End -> {
                seekService.seek(
                    source = activeSource,
                    targetTime = windowInformation.duration.toSecondsDouble() + startOffset.coerceAtMost(0.0),
                    keepSeekFlag = false,
                )
            }
        }

        return true
    }

    private fun applyTimeShiftOffset(startOffset: Double, timelineReference: TimelineReferencePoint) {
        // For End, the offset is passed to the time-shift seeker as is, after clamping to at most
        // zero.
        when (timelineReference) {
            TimelineReferencePoint.End -> {
                timeShiftService.seek(startOffset.coerceAtMost(0.0), keepSeekFlag = false)
            }
            TimelineReferencePoint.Start -> {
                // A negative offset counts as 0, and the sum is capped at 0. With a maxTimeShift
                // of -120: offset 30 gives -90, offset 200 gives 0, and offset -5 gives -120.
                timeShiftService.seek(
                    (startOffset.coerceAtLeast(0.0) + liveEdgeProvider.maxTimeShift).coerceAtMost(
                        0.0,
                    ),
                    keepSeekFlag = false,
                )
            }
        }
    }

    /**
     * Passes only Play and Playing states downstream and drops every other state.
     */
    private class FilteredStateFlow(
        private val upstream: Flow<PlaybackState>,
    ) : Flow<PlaybackState> {
        override suspend fun collect(collector: FlowCollector<PlaybackState>) {
            upstream.collect(StatePlayFilter(collector))
        }

        private class StatePlayFilter(
            private val downstream: FlowCollector<PlaybackState>,
        ) : FlowCollector<PlaybackState> {
            override suspend fun emit(value: PlaybackState) {
                when (value) {
                    PlaybackState.Play, PlaybackState.Playing -> downstream.emit(value)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Checks the flag on each emission, so states arriving after the offset is applied never reach
     * PlaybackStateCollector.
     */
    private class SeekEnabledStateFlow(
        private val upstream: Flow<PlaybackState>,
        private val outer: LocalStartOffsetService,
    ) : Flow<PlaybackState> {
        override suspend fun collect(collector: FlowCollector<PlaybackState>) {
            upstream.collect(
                SeekEnabledStateFilter(
                    collector,
                    outer,
                ),
            )
        }

        private class SeekEnabledStateFilter(
            private val downstream: FlowCollector<PlaybackState>,
            private val outer: LocalStartOffsetService,
        ) : FlowCollector<PlaybackState> {
            override suspend fun emit(value: PlaybackState) {
                if (!outer.startOffsetApplied) {
                    downstream.emit(value)
                }
            }
        }
    }

    /**
     * Handles only dynamic windows, passing isIdle false so the deferral check in
     * seekToStartOffset is skipped. Static windows are left to the window-information collector.
     */
    private class PlaybackStateCollector(
        private val outer: LocalStartOffsetService,
    ) : FlowCollector<PlaybackState> {
        override suspend fun emit(value: PlaybackState) {
            val activeSourceId = outer.store.playbackState.activeSourceId.value

            // If the active source has no window information yet, nothing happens. Its window
            // collector will attempt the seek once a value arrives.
            outer.store.getOrCreateObject<SourceStore2>(SourceStore2::class, activeSourceId)
                .windowInformation.value?.let {
                    if (it.isDynamicWindow()) {
                        outer.seekToStartOffset(
                            activeSourceId,
                            it,
                            isIdle = false,
                        )
                    }
                }
        }
    }
}
