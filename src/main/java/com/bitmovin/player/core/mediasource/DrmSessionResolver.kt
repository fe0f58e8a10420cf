/*
 * Chooses the DrmSessionManager for one source. When the tweaksConfig flag
 * useDrmSessionForClearSources is on and the source has no drmConfig, it reuses the loader of the
 * source listed directly before it in the player state's source ids and emits an Info event. In
 * every other case, or when no such predecessor loader exists, DrmSessionProvider supplies the
 * session for this source.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.drm.DrmSessionProvider
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.state.PlayerStateHolder

internal class DrmSessionResolver(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val playbackSessionStore: PlayerStateHolder,
    private val sourceProvider: SourceList,
    private val drmSessionManagerProvider: DrmSessionProvider,
    private val eventEmitter: EventEmitter,
) : LoaderProvider {
    /**
     * The media item is ignored, so every item of this source gets the same resolution.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        return loader
    }

    /**
     * For example, with ids [a, b, c] and this source c, the pairs (a,b) give null and (b,c) give
     * b, so b's loader is reused. A first or absent id yields null.
     */
    override fun getLoader(): DrmSessionManager =
        resolveSession(sourceProvider.getSourceByUrl(sourceId)) {
            // Uses the session of the source that directly precedes the current one
            playbackSessionStore.playbackState.sourceIds.value
                .zipWithNext { previousSourceId, currentSourceId ->
                    previousSourceId.takeIf { currentSourceId == sourceId }
                }
                .firstOrNull { it != null }
                ?.let { previousSourceId ->
                    sourceProvider.getSourceByUrl(previousSourceId).loaderProvider?.loader
                }
        }

    private fun resolveSession(
        source: InternalSource,
        findPreviousSession: () -> DrmSessionManager?,
    ): DrmSessionManager {
        val sessionFromPreviousSource =
            if (playerConfig.tweaksConfig.useDrmSessionForClearSources && source.config.drmConfig == null) {
                findPreviousSession()
            } else {
                null
            }

        // The event is emitted only when a predecessor session was actually found.
        sessionFromPreviousSource?.let {
            eventEmitter.emit(
                SourceEvent.Info(
                    message = "Reusing DRM session from previous source for current clear source.",
                ),
            )
        }

        return sessionFromPreviousSource ?: drmSessionManagerProvider.getSession(source)
    }
}
