package com.bitmovin.player.core.playback

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.di.PlaylistHolder

/**
 * The sources of one playlist scope, in playlist order.
 */
internal interface SourceRegistry : Disposable {
    val sources: List<InternalSource>

    /**
     * Takes the playlist's initial sources; allowed once.
     */
    fun initialize(playbackSessionComponent: PlaylistHolder)

    /**
     * [index] is the position the source takes in the playlist order that [sources] keeps.
     */
    fun addSource(source: InternalSource, index: Int)

    fun removeSource(source: InternalSource)
}
