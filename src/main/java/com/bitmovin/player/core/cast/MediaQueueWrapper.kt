package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Wraps the cast media queue so that items which are not loaded yet can be awaited
 * on the main thread until the queue reports them as updated.
 */
internal class MediaQueueWrapper(
    private val mediaQueue: MediaQueue,
    private val scopeProvider: ScopeProvider,
) : MediaQueue.Callback(), MessageChannel {
    /**
     * Updates are sent and received on the main scope, matching the main dispatcher used in
     * readAt.
     */
    private val scope = scopeProvider.createMainScope("MediaQueueWrapper")
    /**
     * A rendezvous channel: each send suspends until a reader receives it, so updates for other
     * indexes are consumed and lost while a reader waits.
     */
    private val updateChannel = Channel<Int>()

    init {
        // Registers as a queue callback; release must unregister it to stop updates after closing.
        mediaQueue.registerCallback(this)
    }

    override fun close() {
        release()
    }

    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        scope.launch {
            for (index in indexes) {
                updateChannel.send(index)
            }
        }
    }

    override fun getCount() = mediaQueue.itemCount

    override fun itemsInsertedInRange(insertIndex: Int, insertCount: Int) {
    }

    override fun itemsReloaded() {
    }

    override fun mediaQueueChanged() {
    }

    override fun itemsRemovedAtIndexes(indexes: IntArray) {
    }

    override fun mediaQueueWillChange() {
    }

    /**
     * An index outside the current count returns null at once instead of waiting forever for an
     * update that cannot come.
     */
    override suspend fun readAt(index: Int): MediaQueueItem? =
        withContext(scopeProvider.dispatchers.main) {
            // If the item is already loaded, it is returned right away;
            // otherwise we wait for its update as long as the index lies within the queue.
            mediaQueue.getItemAtIndex(index) ?: run {
                if (index in 0 until mediaQueue.itemCount) {
                    while (true) {
                        val update = updateChannel.receive()

                        // Keep listening until the update for the requested index arrives.
                        if (update == index) {
                            break
                        }
                        yield()
                    }

                    // Once we get the update for the requested index, we can provide the data.
                    mediaQueue.getItemAtIndex(index)
                } else {
                    null
                }
            }
        }

    /**
     * Closing the channel makes a pending receive throw, and cancelling the scope stops any sends
     * still queued.
     */
    fun release() {
        mediaQueue.unregisterCallback(this)
        updateChannel.close()
        scope.cancel()
    }
}
