/*
 * Builds the cast media queue from the player's sources and checks whether the queue already on
 * the receiver matches them. Both paths create one source remote-control helper per source through
 * the component factory. Building uses the helper for media info; comparing uses it to match each
 * remote item's custom data at the same index.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.runtime.ComponentFactory
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem

internal class CastMediaQueue(
    private val sources: List<InternalSource>,
    private val remoteControlConfig: RemoteControlConfig,
    private val dependencyCreator: ComponentFactory,
) {
    suspend fun isMediaQueueEqual(currentMediaQueue: MessageChannel) = compareQueueItems(currentMediaQueue)

    /**
     * Every item is set to autoplay, and startPosition is passed on as the start index without any
     * range check.
     */
    fun buildMediaQueueData(startPosition: Int): MediaQueueData {
        return MediaQueueData.Builder().apply {
            val mediaQueueItems = sources.map {
                val sourceDataHelper = dependencyCreator.createSourceRemoteControl(it.config, remoteControlConfig)
                val mediaInfo = sourceDataHelper.buildMediaInfo()
                MediaQueueItem.Builder(mediaInfo).run {
                    setAutoplay(true)
                    build()
                }
            }
            setItems(mediaQueueItems)
            setStartIndex(startPosition)
        }.build()
    }

    /**
     * A count mismatch closes the reader and returns early; otherwise the reader is closed
     * by use on every exit, including the early false returns.
     */
    private suspend fun compareQueueItems(mediaQueue: MessageChannel): Boolean {
        if (mediaQueue.getCount() != sources.size) {
            mediaQueue.close()
            return false
        }

        return mediaQueue.use {
            val castQueueData = sources.map {
                dependencyCreator.createSourceRemoteControl(it.config, remoteControlConfig)
            }
            // Items are read in index order and the first missing item, missing media or
            // custom-data mismatch returns false; with three sources and item 1 differing, only
            // items 0 and 1 are read.
            castQueueData.indices.forEach { index ->
                val currentCastItemMediaInfo = mediaQueue.readAt(index)?.media ?: return false
                if (!castQueueData[index].matchesCustomData(currentCastItemMediaInfo.customData)) {
                    return false
                }
            }

            true
        }
    }
}
