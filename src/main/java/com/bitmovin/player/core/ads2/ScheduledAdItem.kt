/*
 * Holds the runtime state of one scheduled ad item: its load and play flags, its status, the
 * chosen source index, the ad and break it is bound to, and its listeners. Status changes notify
 * the status listeners, and errors reaching errorForwarder fan out to the registered error
 * listeners. The resolved schedule time is cached per content duration.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.util.areEqualNullSafe
import com.google.ads.interactivemedia.v3.api.AdsManager

class ScheduledAdItem(val adItem: AdItem) {
    val sourceCount: Int get() = adItem.sources.count()

    var sourceIndex = 0
        private set

    /**
     * Moves to the next source while one remains. With 3 sources the index goes 0, 1, 2, after
     * which the call returns false.
     */
    fun advanceSource(): Boolean = if (sourceIndex < sourceCount - 1) {
        sourceIndex += 1
        true
    } else {
        false
    }

    var status: AdItemState = AdItemState.NOT_LOADED
        set(value) {
            // Listeners fire only on an actual change, so setting the same status twice notifies
            // once.
            if (field != value) {
                field = value
                statusListeners.forEach { it.onStateChanged(this, field) }
            }
        }

    var isLoaded = false
    var isPlayed = false
    var requiresViewGroup = false

    /**
     * Whether the ads manager is set and has an empty list of ad cue points.
     */
    val hasNoCuePoints: Boolean
        get() = adsManager?.adCuePoints?.size == 0

    var adBreak: AdBreak? = null
        set(value) {
            field = value
        }

    var ad: Ad? = null
        set(value) {
            field = value
            // A non-null ad is appended to the current break. Setting adBreak first and then ad
            // adds it; setting ad first does not.
            value?.let { ad ->
                adBreak?.let { adBreak ->
                    adBreak.addAd(ad)
                }
            }
        }
    var adConfig: AdConfig? = null
    internal var vastAdManifest: VastAdManifest? = null

    /**
     * Assigning a manager, even null, resets both isLoaded and isPlayed.
     */
    var adsManager: AdsManager? = null
        set(value) {
            field = value
            isLoaded = false
            isPlayed = false
        }

    var sourceConfig: SourceConfig? = null

    private val statusListeners = HashSet<AdStateListener>()
    private val errorListeners = HashSet<EventListener<PlayerEvent.Error>>()

    /**
     * A single stable listener to attach to a player. It forwards each error to every listener
     * added through addErrorListener.
     */
    val errorForwarder = EventListener<PlayerEvent.Error> { error ->
        errorListeners.forEach { it.onEvent(error) }
    }
    var customDuration: Double? = null
        private set
    /**
     * Starts from the position resolved without a content duration. Pre and clock positions are
     * known at once, while post and nonzero percentages stay null.
     */
    private var effectiveDuration: Double? = adItem.toSeconds(null)

    fun resetPlayed() {
        isPlayed = false
    }

    fun resetLoaded() {
        isLoaded = false
    }

    /**
     * @return true if the given view group is present exactly when the ad requires one.
     */
    fun matchesViewGroup(viewGroup: ViewGroup?): Boolean {
        return (requiresViewGroup && viewGroup != null) || (!requiresViewGroup && viewGroup == null)
    }

    fun removeStatusListener(listener: AdStateListener) {
        statusListeners.remove(listener)
    }

    fun addStatusListener(listener: AdStateListener) {
        statusListeners.add(listener)
    }

    fun addErrorListener(listener: EventListener<PlayerEvent.Error>) {
        errorListeners.add(listener)
    }

    fun clearErrorListeners() {
        errorListeners.clear()
    }

    fun resolveDuration(contentDuration: Double?): Double? {
        // Recomputes only when the content duration differs from the cached one. For example,
        // "10%" is null at first, then 60 once 600 s is passed.
        if (!areEqualNullSafe(customDuration, contentDuration)) {
            customDuration = contentDuration
            effectiveDuration = adItem.toSeconds(contentDuration)
        }
        return effectiveDuration
    }

    fun resolveDurationValue(contentDuration: Double): Double {
        val duration = resolveDuration(contentDuration)
        return duration ?: 0.0
    }
}
