/*
 * Joins several sequenceable loaders into one. Every SequenceableLoader call is forwarded to a
 * CompositeSequenceableLoader built from them, except reevaluateBuffer, which setLoadingEnabled
 * can switch off. On construction each loader is filed under the track type that
 * MediaPeriodUtils.getPrimaryTrackType gives for it, and the per-type getters answer from those
 * groups. The primary getters read the audio group and the secondary getters read the video group.
 * The grouping is fixed once built; only the loading flag changes later.
 */
package com.bitmovin.player.core.mediasource

import android.util.SparseArray
import androidx.media3.common.C
import androidx.media3.exoplayer.source.CompositeSequenceableLoader
import androidx.media3.exoplayer.source.SequenceableLoader

/**
 * media3 1.8.0's [CompositeSequenceableLoader] is final, so this loader delegates to one built
 * from the same loaders.
 */
internal class CompositeBufferLoader private constructor(
    private val loaders: Array<out SequenceableLoader>,
    private val composite: CompositeSequenceableLoader,
) : SequenceableLoader by composite {
    constructor(loaders: Array<out SequenceableLoader>) : this(loaders, CompositeSequenceableLoader(loaders))

    /**
     * This must stay declared above the init block. Kotlin runs initializers in source order, so
     * indexLoaders would otherwise see the array as null.
     */
    private val loadersByType = SparseArray<MutableList<SequenceableLoader>>()
    private var loadingEnabled = true

    init {
        indexLoaders()
    }

    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    val primaryBufferedPositionUs: Long
        get() = getBufferedPositionUsForType(C.TRACK_TYPE_AUDIO)

    val secondaryBufferedPositionUs: Long
        get() = getBufferedPositionUsForType(C.TRACK_TYPE_VIDEO)

    val secondaryBufferStartPositionUs: Long
        get() = getBufferStartPositionUsForType(C.TRACK_TYPE_VIDEO)

    override fun reevaluateBuffer(positionUs: Long) {
        // While disabled, the delegate never gets to reevaluate or discard its buffer;
        // continueLoading and the other calls still go through.
        if (!loadingEnabled) return
        composite.reevaluateBuffer(positionUs)
    }

    val primaryBufferStartPositionUs: Long
        get() = getBufferStartPositionUsForType(C.TRACK_TYPE_AUDIO)

    fun getBufferedPositionUsForType(trackType: Int): Long {
        // SparseArray gives null for an absent type. A period with no video loaders therefore
        // reports the combined buffered position for video.
        val loaders = loadersByType[trackType]
            ?: return bufferedPositionUs
        return MediaPeriodUtils.getMinBufferedPosition(loaders, Long.MAX_VALUE)
    }

    /**
     * Unset when no loader of this type exists (media3 1.8.0 loaders report no combined start);
     * otherwise the latest start across loaders of that type.
     */
    fun getBufferStartPositionUsForType(trackType: Int): Long {
        val loaders = loadersByType[trackType]
            ?: return C.TIME_UNSET
        return MediaPeriodUtils.getMaxBufferStart(loaders, Long.MIN_VALUE)
    }

    private fun indexLoaders() {
        loaders.forEach { loader ->
            val trackType = MediaPeriodUtils.getPrimaryTrackType(loader)
            // Loaders that share a type accumulate in one list, kept in array order.
            val current = loadersByType[trackType] ?: mutableListOf()
            current.add(loader)
            loadersByType.put(trackType, current)
        }
    }
}
