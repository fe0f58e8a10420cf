/*
 * Estimates the rendered video frame rate over the last second. The renderer callback appends the
 * current time for each frame and discards entries older than one second. The getter copies the
 * recent entries under the same lock and turns their spacing into frames per second.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.runtime.TimeSource
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class VideoFrameRateCalculator(
    private val bitmovinExoPlayer: ExoPlayerWrapper,
    private val timeProvider: TimeSource,
) : FrameRateMonitor {

    /**
     * Entries are added in callback order with the time source's current value. They are guarded
     * by `lock` because the getter reads them from another call path.
     */
    private val frameTimestamps = mutableListOf<Long>()
    private val lock = ReentrantLock()

    init {
        bitmovinExoPlayer.addRenderFrameBlock(::onFrameRendered)
    }

    override fun dispose() {
        bitmovinExoPlayer.removeRenderFrameBlock(::onFrameRendered)
    }

    override val currentVideoFrameRate: Float
        get() {
            val now = timeProvider.currentTime
            val oneSecondInMillis = 1000L
            val cutoff = now - oneSecondInMillis

            val recentTimestamps: List<Long> = lock.withLock {
                // Every entry after the last one older than the cutoff is kept. With no older
                // entry (-1), the whole list is kept.
                val firstIndexKeep = frameTimestamps.indexOfLast { it < cutoff } // works only if ordered
                if (firstIndexKeep == -1) {
                    frameTimestamps.toList()
                } else {
                    frameTimestamps.subList(firstIndexKeep + 1, frameTimestamps.size).toList()
                }
            }

            // With zero or one frame in the window, no interval exists, so the count itself (0 or
            // 1) is returned.
            if (recentTimestamps.size < 2) {
                return recentTimestamps.size.toFloat()
            } else {
                // The average interval is treated as milliseconds. For example, an average of 40
                // ms gives 1 / 40 * 1000 = 25 fps.
                return 1f / (recentTimestamps.averageFrameInterval()) * 1000
            }
        }

    private fun onFrameRendered(): Boolean {
        lock.withLock {
            val now = timeProvider.currentTime
            val cutoff = now - 1000L
            frameTimestamps.removeAll { it < cutoff }
            // Pruning before each add keeps the list to roughly one second of frames even if the
            // getter is never read.
            return frameTimestamps.add(now)
        }
    }
}
