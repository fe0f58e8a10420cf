/*
 * Relays decoded media metadata as player and source events, pairing each payload with a time
 * offset. When onTimelineMetadata is called, it finds the source through the timeline window's
 * media item and computes an offset from that source's window information. It records the offset
 * under the normalized metadata and emits a source-level parsed event. A later onMetadata call
 * with the same payload looks up that recorded offset, falling back to the current playback time,
 * and emits a player-level event on the main scope.
 */
package com.bitmovin.player.core.dash

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getSourceId
import com.bitmovin.player.core.metadata.MetadataDecodedCallback
import com.bitmovin.player.core.metadata2.toPlayerMetadataEvent
import com.bitmovin.player.core.metadata2.toSourceMetadataParsedEvent
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.core.time.positionInSecondsForSource
import com.bitmovin.player.core.time.isStaticWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Metadata

internal class MetadataEventRelay(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val sourceProvider: SourceList,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper,
) : MetadataDecodedCallback, Player.Listener, Disposable {
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Keys have their presentation time unset, so equal payloads from both callbacks share one
     * entry; a repeated payload overwrites the earlier offset, and entries stay until
     * clearOffsets.
     */
    private val offsetsByMetadata = mutableMapOf<Metadata, Double>()

    override fun dispose() {
        scope.cancel()
    }

    fun clearOffsets() {
        offsetsByMetadata.clear()
    }

    override fun onMetadata(exoMetadata: Metadata) {
        // Empty metadata produces no event and no lookup.
        if (exoMetadata.length() == 0) {
            return
        }

        val event = exoMetadata.toPlayerMetadataEvent(getOffsetFor(exoMetadata))
        // Emission is launched on the main scope, so it runs asynchronously and stops once dispose
        // cancels the scope; a null conversion emits nothing.
        event?.let { scope.launch { eventEmitter.emit(it) } }
    }

    override fun onTimelineMetadata(
        metadata: Metadata,
        d: Double,
        index: Int?
    ) {
        if (metadata.length() == 0) return

        // Without a window index the method returns early, recording no offset and emitting
        // nothing.
        val sourceId = index?.let {
            exoPlayer.currentTimeline
                .getWindow(index, Timeline.Window())
                .mediaItem.getSourceId()
        } ?: return

        val source = sourceProvider.getSourceByUrl(sourceId)
        // Falls back to the raw d when the source has no window information yet.
        val offset = computeOffset(d, source) ?: d
        offsetsByMetadata[MetadataTimestamps.normalizeMetadata(metadata)] = offset
        // Unlike onMetadata, this emits synchronously on the source's own emitter.
        metadata.toSourceMetadataParsedEvent(offset)?.let { source.eventEmitter.emit(it) }
    }

    private fun getOffsetFor(metadata: Metadata): Double {
        return offsetsByMetadata[MetadataTimestamps.normalizeMetadata(metadata)] ?: store.playbackState.time.value
    }

    private fun computeOffset(
        value: Double,
        source: InternalSource
    ): Double? {
        val sourceStore = store.getOrCreateObject<SourceStore2>(SourceStore2::class, source.id)
        val windowInformation = sourceStore.windowInformation.value ?: return null

        // For a static window the value passes through unchanged, e.g. 12.5 stays 12.5; otherwise
        // it is converted for the source's config type.
        return if (windowInformation.isStaticWindow()) {
            value
        } else {
            windowInformation.positionInSecondsForSource(value, source.config.type)
        }
    }
}
