/*
 * Keeps a map from each player source to a Cast media-queue item id, pairing them by position, and
 * rebuilds it from scratch whenever the media queue reports any change or casting starts. The map
 * is an observable property, so every reassignment, even to an equal or empty map, calls the
 * single registered listener. The lookups only read that map, and destroy unregisters both the
 * player events and the queue callback before clearing it, which notifies the listener one last
 * time.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceList
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlin.properties.Delegates

/**
 * Bookkeeper that manages a mapping between sources and cast ids.
 * Reacts to changes of the cast queue and aligns the mapping accordingly.
 * Notifies listeners whenever the mapping changes.
 */
internal class CastSourceQueue(
    private val castContext: CastContext,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceList,
) : CastSessionHandle, MediaQueue.Callback() {

    fun getOnMappingChanged(): (() -> Unit)? = _onMappingChanged
    private var _onMappingChanged: (() -> Unit)? = null
    /**
     * Only one listener is held: each call replaces the previous one, and passing null stops
     * notifications.
     */
    override fun addListener(listener: (() -> Unit)?) { _onMappingChanged = listener }

    /**
     * The observable delegate fires after every assignment without comparing old and new values.
     */
    private var sourceCastIdMapping: Map<InternalSource, Int> by Delegates.observable(emptyMap()) { _, _, _ ->
        _onMappingChanged?.invoke()
    }

    init {
        eventEmitter.on(PlayerEvent.CastStarted::class, ::onCastStarted)
        eventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
        // If no media queue exists yet, registration is left to onCastStarted.
        castContext.getMediaStatus()?.registerCallback(this)
        refreshMapping()
    }

    override fun destroy() {
        eventEmitter.off<PlayerEvent.CastStarted>(::onCastStarted)
        eventEmitter.off<PlayerEvent.CastStopped>(::onCastStopped)
        castContext.getMediaStatus()?.unregisterCallback(this)
        sourceCastIdMapping = emptyMap()
    }

    override fun isReady(): Boolean {
        // An empty source list is never ready, and neither is a mapping that refreshMapping
        // emptied after a count mismatch.
        return sourceCastIdMapping.isNotEmpty() && sourceCastIdMapping.size == sourceProvider.sources.size
    }

    override fun getCastItemId(source: Source): Int? {
        return sourceCastIdMapping[source]
    }

    override fun getSession(id: Int): InternalSource? {
        // A linear search over the entries; if two sources shared an id, the first entry in the
        // map's order would win.
        return sourceCastIdMapping.entries.firstOrNull { it.value == id }?.key
    }

    /**
     * Every queue callback ignores its indexes and rebuilds the whole mapping, so there is no
     * index arithmetic to keep in step.
     */
    override fun itemsInsertedInRange(insertIndex: Int, numberOfItemsInserted: Int) = refreshMapping()
    override fun itemsRemovedAtIndexes(indexes: IntArray) = refreshMapping()
    override fun itemsUpdatedAtIndexes(indexes: IntArray) = refreshMapping()
    override fun mediaQueueChanged() = refreshMapping()

    private fun onCastStarted(event: PlayerEvent.CastStarted) {
        // Drops the ids from an earlier session before the new queue is read, even when no queue
        // is available yet.
        sourceCastIdMapping = emptyMap()

        val mediaQueue = castContext.getMediaStatus() ?: return
        // Unregistering before registering keeps a registration already made in init or by an
        // earlier CastStarted from being doubled.
        mediaQueue.unregisterCallback(this)
        mediaQueue.registerCallback(this)

        refreshMapping()
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        // The mapping is left as it was here; it is only replaced on the next start, refresh or
        // destroy.
        val mediaQueue = castContext.getMediaStatus() ?: return
        mediaQueue.unregisterCallback(this)
    }

    private fun refreshMapping() {
        val mediaQueue = castContext.getMediaStatus() ?: return

        val sources = sourceProvider.sources
        val mediaQueueItemIds = mediaQueue.itemIds.toTypedArray()

        // Ids are paired only when the counts agree; for example, 3 sources and a queue still
        // holding 2 ids give an empty mapping, so isReady stays false until they match.
        if (mediaQueueItemIds.size != sources.size) {
            sourceCastIdMapping = emptyMap()
            return
        }

        // Pairs by index: sources [A, B] with ids [17, 42] give {A=17, B=42}.
        sourceCastIdMapping = sources.zip(mediaQueueItemIds).toMap()
    }
}
