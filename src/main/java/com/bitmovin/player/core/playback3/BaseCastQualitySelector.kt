/*
 * Keeps the qualities reported for a cast session and the last known cast player state, for
 * subclasses to choose a quality from. Subclasses pass incoming quality arrays to updateQualities.
 * That method compares them by id with the kept list, applies the source's label mapping to new
 * entries, and emits a Ready event only when something changed. When cast stops or the source
 * unloads, reset returns all state to its defaults. registerListeners attaches the listeners and
 * dispose detaches them.
 */
package com.bitmovin.player.core.playback3

import android.annotation.SuppressLint
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastPlayer
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.TypedEventListener
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.quality.AudioQualityMapper
import com.bitmovin.player.core.runtime.MediaUtils
import com.bitmovin.player.event.PrivateCastEvent
import java.util.ArrayList

@SuppressLint("UnsafeOptInUsageError")
internal abstract class BaseCastQualitySelector<E : Quality>(
    private val defaultQuality: E,
    protected val castManager: CastPlayer,
    protected val eventBus: EventEmitter2,
    protected val sourceProvider: SourceList,
) : Disposable {
    /**
     * Latest non-null state received from the cast player.
     */
    protected var castPlayerState: PlayerState? = null
    /**
     * Set to true on the first ready state and cleared again only by reset.
     */
    protected var isCastReady = false
    protected var qualities = mutableListOf<E>()
    /**
     * Starts as the default quality and returns to it on reset.
     */
    protected var currentQuality: E? = null

    init {
        reset()
    }

    override fun dispose() {
        castManager.unsubscribe(playerStateListener::onEvent)
        eventBus.off(castStoppedListener::onEvent)
        eventBus.off(unloadedListener::onEvent)
    }

    protected open fun registerListeners() {
        castManager.subscribeToClass(PrivateCastEvent.PlayerState::class.java, playerStateListener)
        eventBus.on(PlayerEvent.CastStopped::class, castStoppedListener::onEvent)
        eventBus.on(SourceEvent.Unloaded::class, unloadedListener::onEvent)
    }

    protected open fun reset() {
        qualities.clear()
        currentQuality = defaultQuality
        isCastReady = false
        castPlayerState = null
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        reset()
    }

    private fun onSourceUnloaded(event: SourceEvent.Unloaded) {
        reset()
    }

    /**
     * Example: with [a, b] retained and [b, c] incoming, a stays in removedQualities and c goes
     * into addedQualities, so the list ends as [b, c]. Null entries are skipped. An entry whose
     * label is remapped is also written back into the caller's array.
     */
    protected open fun updateQualities(qualities: Array<E?>) {
        // Compare the newly retrieved qualities against the previously retained qualities
        val removedQualities = ArrayList(this.qualities)
        val addedQualities = ArrayList<E>()

        qualities.forEachIndexed { index, quality ->
            quality ?: return@forEachIndexed
            if (!removeQualityById(removedQualities, quality)) {
                // Apply the label mapping of the active source's configuration
                val source = sourceProvider.getActiveSource()
                var mappedQuality = quality
                val label = AudioQualityMapper.mapLabel(source?.config, quality)
                // The mapped label is null only when the quality has none, so a differing label is
                // never null.
                if (label != quality.label) {
                    mappedQuality = copyWithLabel(quality, label!!)
                    qualities[index] = mappedQuality
                }
                addedQualities.add(mappedQuality)
            }
        }

        // No diff, nothing to do
        if (addedQualities.isEmpty() && removedQualities.isEmpty()) {
            return
        }

        // Remove the removed qualities
        for (quality in removedQualities) {
            this.qualities.remove(quality)
        }

        // Register the newly added qualities
        for (quality in addedQualities) {
            this.qualities.add(quality)
        }

        // Notify that the quality list has been updated.
        eventBus.emit(PlayerEvent.Ready())
    }

    /**
     * "auto" maps to the default quality, which need not be in the list. Any other id returns the
     * first retained quality with that id, or null.
     */
    protected open fun findQualityById(id: String?): E? {
        if (MediaUtils.areEqualNullSafe(id, "auto")) {
            return defaultQuality
        }
        return qualities.firstOrNull { MediaUtils.areEqualNullSafe(it.id, id) }
    }

    private val castStoppedListener =
        EventListener<PlayerEvent.CastStopped> { event ->
            onCastStopped(event)
        }

    private val playerStateListener =
        object : TypedEventListener<PrivateCastEvent.PlayerState> {
            override fun onEvent(event: PrivateCastEvent.PlayerState) {
                // Events without a player state are ignored, and the previous state stays in
                // place.
                val playerState = event.playerState ?: return
                castPlayerState = playerState

                if (!isCastReady && playerState.isReady) {
                    isCastReady = true
                }
            }
        }

    private val unloadedListener =
        EventListener<SourceEvent.Unloaded> { event ->
            onSourceUnloaded(event)
        }

    companion object {
        /**
         * Removes only the first element whose id equals the quality's id, and reports whether
         * such an element was found.
         */
        protected fun <T : Quality> removeQualityById(list: MutableList<T>, quality: T): Boolean {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                if (MediaUtils.areEqualNullSafe(quality.id, iterator.next().id)) {
                    iterator.remove()
                    return true
                }
            }
            return false
        }
    }

    /**
     * Subclasses return a copy of the quality that carries the mapped label; it is called only for
     * newly added qualities whose label differs.
     */
    protected abstract fun copyWithLabel(quality: E, newLabel: String): E
}

/**
 * The cast player has media loaded: it is playing, buffering or paused.
 */
private val PlayerState.isReady: Boolean
    get() = isActive || isPaused
