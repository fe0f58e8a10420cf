/*
 * Reports which video qualities the active period offers, as events. It combines three store
 * flows: the active period id, the map of qualities per source, and whether the player is
 * connected or connecting. From these it picks the list for the active period and compares it with
 * the list it last reported. It then emits a VideoQualityRemoved or VideoQualityAdded event for
 * each difference and one VideoQualitiesChanged event. The collected `qualities` and
 * `qualitiesReset` fields carry the baseline from one emission to the next.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.mediasource.matchesId
import com.bitmovin.player.core.state.ExtendedPlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class AvailableVideoQualityProcessor(
    scopeProvider: ScopeProvider,
    store: ExtendedPlayerState,
    eventEmitter: EventEmitter,
) : Disposable {

    private var qualities: List<VideoQuality> = emptyList()
    private var qualitiesReset = false
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    init {
        this.scope.launch {
            combine(
                store.config.activePeriodId.flow,
                store.config.availableVideoQualities.flow,
                store.state.connectionState.flow.map { it.isConnectedOrConnecting() },
            ) { selectedSourceId, possibleVideoQualities, isConnectingOrLoading ->
                val videoQualitiesKey = possibleVideoQualities.keys.firstOrNull { selectedSourceId != null && it.matchesId(selectedSourceId) }
                val qualities = videoQualitiesKey?.let { possibleVideoQualities[it] }
                qualities to isConnectingOrLoading
            }.collect { (availableQualities, isConnectingOrLoading) ->
                val oldQualities = if (qualitiesReset) emptyList() else qualities
                val newQualities: List<VideoQuality>
                // While connected or connecting, no local qualities are reported, so every quality
                // known before counts as removed.
                if (isConnectingOrLoading || availableQualities == null) {
                    newQualities = emptyList()
                } else {
                    newQualities = availableQualities
                }

                qualities = newQualities
                qualitiesReset = isConnectingOrLoading

                // List equality compares order as well as elements, so the same qualities in a new
                // order still go on to emit VideoQualitiesChanged.
                if (oldQualities == newQualities) {
                    return@collect
                }

                // For example, old [A, B] and new [B, C] give one Removed(A), one Added(C), then
                // Changed([A, B], [B, C]), in that order.
                val removedQualities = (oldQualities - newQualities)
                for (quality in removedQualities) {
                    eventEmitter.emit(SourceEvent.VideoQualityRemoved(quality))
                }
                val addedQualities = (newQualities - oldQualities)
                for (quality in addedQualities) {
                    eventEmitter.emit(SourceEvent.VideoQualityAdded(quality))
                }

                eventEmitter.emit(SourceEvent.VideoQualitiesChanged(oldQualities, newQualities))
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
