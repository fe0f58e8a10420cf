package com.bitmovin.player.core.factory

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.cast.CastSourceLoader
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.diagnostics.PlayerDiagnostics
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.LocalSourceLoader
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback.SourceRegistry
import com.bitmovin.player.core.state.PlayerStateHolder

/**
 * Manages operations on currently loaded sources.
 *
 * Purpose: Handles source-level operations such as adding sources, removing sources, and
 * seeking to specific sources in the playlist.
 *
 * @param sourceObserver Notified when sources are inserted or removed; may be null.
 * @param secondaryPlaybackService Used for seeking while connected; may be null.
 */
internal class PlaylistSourceManager(
    private val store: PlayerStateHolder,
    private val sourceRegistry: SourceRegistry,
    private val sourceProvider: SourceList,
    private val eventEmitter: EventEmitter2,
    private val localSourceLoader: LocalSourceLoader,
    private val sourceObserver: CastSourceLoader?,
    private val localPlaybackService: PlaybackControls,
    private val secondaryPlaybackService: PlaybackControls?,
) : PlaylistController {
    override val sources: List<InternalSource>
        get() = sourceProvider.sources

    override fun add(source: Source, index: Int) {
        // Every source must be an InternalSource; any other Source fails this cast with
        // ClassCastException.
        val internalSource = source as InternalSource

        // Adding to an empty playlist does nothing and emits nothing.
        if (sourceProvider.sources.isEmpty()) {
            return
        }

        // An index equal to the size is allowed and appends; anything outside 0..size is ignored
        // without a warning.
        if (index < 0 || index > sourceProvider.sources.lastIndex + 1) {
            return
        }

        // The registry is updated first, then the loader and observer receive the same index.
        sourceRegistry.addSource(internalSource, index)
        localSourceLoader.loadSource(internalSource, index)
        sourceObserver?.insertIntoQueue(internalSource, index)
    }

    override fun add(source: Source) {
        // lastIndex + 1 equals the current size, so the source goes at the end.
        add(source, sourceProvider.sources.lastIndex + 1)
    }

    override fun remove(index: Int) {
        // Out-of-range indexes are ignored without a warning, unlike removing the active source.
        if (index < 0 || index > sourceProvider.sources.lastIndex) {
            return
        }

        removeSource(sourceProvider.sources[index], index)
    }

    override fun remove(source: Source) {
        val sourceIndex = sourceProvider.sources.indexOf(source)
        // A source not in the playlist is ignored.
        if (sourceIndex == -1) {
            return
        }
        removeSource(source, sourceIndex)
    }

    override fun seek(source: Source, position: Double) {
        val internalSource = source as InternalSource
        // Only an active live source is refused; an inactive live source is still passed on to the
        // playback service.
        if (source.isActive && internalSource.isLive) {
            PlayerDiagnostics.unsupportedLiveSeek(eventEmitter)
            return
        }

        // While connected, the secondary service handles seeking; if it is null, the seek does
        // nothing.
        val playbackService = if (store.state.connectionState.value == ConnectionState.Connected) {
            secondaryPlaybackService
        } else {
            localPlaybackService
        }
        playbackService?.seekToPosition(internalSource, position)
    }

    /**
     * Removes a source from the managed sources.
     *
     * If the source to be removed is the currently active source, a warning event is emitted and
     * the removal is skipped.
     *
     * The source is removed via the [localSourceLoader].
     *
     * The [sourceObserver] is notified of the removal.
     */
    private fun removeSource(source: Source, index: Int) {
        // The active source stays in the playlist and a warning is emitted, so callers must move
        // to another source before removing this one.
        if (source.isActive) {
            val warning = PlayerEvent.Warning(
                code = PlayerWarningCode.IncorrectApiUsage,
                message = "The current active source must not be removed.",
            )

            eventEmitter.emit(warning)
            return
        }

        val internalSource = source as InternalSource
        sourceRegistry.removeSource(internalSource)
        localSourceLoader.unloadSource(internalSource, index)
        sourceObserver?.removeFromQueue(source)
    }
}
