/*
 * Turns the event streams of a source's DASH manifest into metadata events. On each window
 * information update, the source's timeline window is looked up. A manifest that differs from the
 * last one processed is walked period by period, and every event becomes a Metadata entry. Entries
 * not seen in the previous pass are emitted as MetadataParsed right away, and the full set is then
 * rescheduled on the timed event queue. The last manifest and the last metadata set are the only
 * state kept between updates, and dispose cancels the collecting scope.
 */
package com.bitmovin.player.core.dash

import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowBySourceId
import com.bitmovin.player.core.runtime.TimedEventQueue
import com.bitmovin.player.core.runtime.microsToMillis
import com.bitmovin.player.core.runtime.millisToMicros
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.runtime.secondsToMicros
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.time.WindowInformation
import com.bitmovin.player.core.time.isDynamicWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DashEventStreamMetadataTranslator(
    scopeProvider: ScopeProvider,
    private val sourceId: String,
    private val store: ExtendedPlayerState,
    private val eventEmitter: SourceEventEmitter,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: TimedEventQueue<MetadataHolder>,
) : Disposable {

    /**
     * Last manifest processed; each new one is compared against it so that an unchanged manifest
     * is not parsed again.
     */
    private var manifest: DashManifest? = null
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Metadata from the previous pass, used to emit only the entries that are new.
     */
    private var metadataSet: Set<Metadata> = emptySet()

    init {
        store.config.windowInformation
            .flow
            .onEach { window ->
                val currentWindow = exoPlayer.currentTimeline.findWindowBySourceId(sourceId)
                val newManifest = currentWindow?.let(DashEventUtils::getManifest)

                // A missing manifest, or one equal to the last processed, is skipped; in both
                // cases the previous manifest stays recorded.
                val manifestToProcess = (if (manifest != newManifest) newManifest else null)
                    ?: return@onEach

                manifest = manifestToProcess
                processManifest(manifestToProcess, window)
            }
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
        metadataSet = emptySet()
    }

    private fun processManifest(manifest: DashManifest, window: WindowInformation?) {
        val newMetadata = mutableSetOf<Metadata>()

        // Calculate the new metadata based on the manifest.
        DashEventUtils.toEventStreams(manifest).forEach { stream ->
            stream.eventStreams.forEach { eventStream ->
                val eventTimes = eventStream.presentationTimesUs
                val events = eventStream.events

                // zip pairs times and events by index and drops any surplus on the longer list.
                // Example: an event at 5_000_000 µs in a period starting at 10_000 ms starts at
                // 15_000 ms, which is 15.0 s.
                eventTimes.zip(events).forEach { (presentationTimeUs, event) ->
                    var startTimeMs = presentationTimeUs.microsToMillis() + stream.startMs

                    // If the window information is dynamic, the presentation time has to be adjusted by the window's
                    // start (availability start time in the manifest) to calculate the correct relative start time.
                    if (window?.isDynamicWindow() == true) {
                        startTimeMs += manifest.availabilityStartTimeMs
                    }

                    val startTimeSeconds = startTimeMs.toSecondsDouble()
                    val metadata = Metadata(listOf(DashEventUtils.toEventMessage(event)), startTimeSeconds)

                    newMetadata.add(metadata)

                    // Only emit new metadata
                    if (!metadataSet.contains(metadata)) {
                        eventEmitter.emit(SourceEvent.MetadataParsed(metadata, "EMSG"))
                    }
                }
            }
        }

        // Replaced rather than merged, so events dropped from the manifest stop counting as seen.
        metadataSet = newMetadata

        // Schedule all metadata events to be emitted at the correct times.
        scheduleEvents(newMetadata.toList())
    }

    private fun scheduleEvents(metadata: List<Metadata>) {
        // The queue is emptied first so that it holds exactly the current manifest's events.
        schedule.clear()

        metadata.forEach {
            // Duration comes from the first event message only, and an unset (null) duration is
            // scheduled as zero. A start of 15.0 s is queued at 15_000_000 µs.
            val duration = DashEventUtils
                .toEventMessages(it)
                .firstOrNull()
                ?.durationMs

            schedule.schedule(
                MetadataHolder(
                    metadata = it,
                    type = "EMSG",
                ),
                it.startTime.secondsToMicros(),
                duration?.millisToMicros() ?: 0L,
            )
        }
    }
}
