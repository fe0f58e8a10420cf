package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.runtime.ComponentFactory

/**
 * Builds and compares the cast queue for a fixed list of sources; item order in the queue follows
 * the order of the sources list.
 */
internal class CastMediaQueue(
    private val sources: List<InternalSource>,
    private val remoteControlConfig: RemoteControlConfig,
    private val dependencyCreator: ComponentFactory,
) {
    suspend fun isMediaQueueEqual(currentMediaQueue: MediaQueueReader) = compareQueueItems(currentMediaQueue)

    /**
     * Every item is built with the same flag set to true, and startPosition selects which item the
     * queue starts at.
     */
    fun buildMediaQueueData(startPosition: Int): com.google.android.gms.cast.MediaQueueData {
        return com.google.android.gms.cast.MediaQueueData.Builder().apply {
            val mediaQueueItems = sources.map {
                val sourceDataHelper = dependencyCreator.createSourceRemoteControl(it.config, remoteControlConfig)
                val mediaInfo = sourceDataHelper.createMediaInfo()
                com.google.android.gms.cast.MediaQueueItem.Builder(mediaInfo).run {
                    b(true)
                    a()
                }
            }
            b(mediaQueueItems)
            c(startPosition)
        }.a()
    }

    /**
     * A count mismatch returns early without touching the reader; otherwise the reader is closed
     * by use on every exit, including the early false returns.
     */
    private suspend fun compareQueueItems(mediaQueue: MediaQueueReader): Boolean {
        if (mediaQueue.getCount() != sources.size) {
            return false
        }

        return mediaQueue.use {
            val castQueueData = sources.map {
                dependencyCreator.createSourceRemoteControl(it.config, remoteControlConfig)
            }
            castQueueData.indices.forEach { index ->
                val currentCastItemMediaInfo = mediaQueue.readAt(index)?.o() ?: return false
                if (!castQueueData[index].matchesCustomData(currentCastItemMediaInfo.m())) {
                    return false
                }
            }

            true
        }
    }
}
