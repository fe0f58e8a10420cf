/*
 * Pushes local sources to a connected cast session. loadPlaylist builds the whole remote queue
 * through the media loader, while insertIntoQueue and removeFromQueue edit single items on the
 * session's remote media client. Each method returns without effect when no session is connected,
 * and removal relies on the sources mapper to find the cast item id for a source.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.runtime.ComponentFactory
import com.bitmovin.player.core.ads.PlayerFactory.toInternalSources
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext

internal class CastSourceLoader(
    private val playerConfig: PlayerConfig,
    private val dependencyCreator: ComponentFactory,
    private val sourceProvider: SourceList,
    private val castContext: CastContext,
    private val castMediaLoader: CastMediaLoader,
    private val castSourcesMapper: CastSessionHandle,
) {

    fun loadPlaylist(
        playlistConfig: PlaylistConfig,
        playbackSpeed: Double,
        wasPlaying: Boolean? = null,
        startIndex: Int? = null,
        startTime: Double? = null,
        forceReload: Boolean = false,
    ) {
        val activeSource: Source? = sourceProvider.activeSource

        val client = castContext.getConnectedSession() ?: return

        val internalSources = toInternalSources(playlistConfig)
        val remoteControlConfig = playerConfig.remoteControlConfig
        // An explicit wasPlaying flag overrides the configured autoplay setting.
        val autoPlay = wasPlaying ?: playerConfig.playbackConfig.isAutoplayEnabled
        // If the active source is absent from the playlist, indexOf gives -1, which is raised to 0
        // so the queue starts at its first item.
        val playIndex = startIndex ?: playlistConfig.sources.indexOf(activeSource).coerceAtLeast(0)
        val playTime = startTime ?: activeSource?.config?.options?.effectiveStartOffset

        castMediaLoader.loadMediaQueue(
            client,
            internalSources,
            remoteControlConfig,
            autoPlay,
            playbackSpeed,
            playIndex,
            playTime,
            forceReload,
        )
    }

    fun insertIntoQueue(source: InternalSource, index: Int) {
        val client = castContext.getConnectedSession()?.remoteMediaClient ?: return

        val remoteSource = dependencyCreator.createSourceRemoteControl(
            sourceConfig = source.config,
            remoteControlConfig = playerConfig.remoteControlConfig,
        )
        val castMediaInfo = remoteSource.buildMediaInfo()
        val mediaItem = MediaQueueItem.Builder(castMediaInfo).build()

        // The new item is placed ahead of the queue item currently at index, since
        // queueInsertItems inserts before the given item id.
        client.queueInsertItems(
            arrayOf(mediaItem),
            client.mediaQueue.itemIdAtIndex(index),
            null,
        )
    }

    fun removeFromQueue(source: Source) {
        val client = castContext.getConnectedSession()?.remoteMediaClient ?: return

        // Sources with no known cast item id are left untouched.
        castSourcesMapper.getCastItemId(source)?.let {
            client.queueRemoveItem(it, null)
        }
    }
}
