package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.SequenceableLoader
import com.bitmovin.player.core.playback.PlayerContext

/**
 * Keeps the last created [CompositeBufferLoader] so that it can be queried later.
 */
internal class BufferedLoaderFactory(
    private val configService: PlayerContext,
) : CompositeSequenceableLoaderFactory {
    var loader: CompositeBufferLoader? = null
        private set

    /**
     * Each call replaces the kept loader; only the latest one stays queryable.
     */
    override fun createCompositeSequenceableLoader(vararg loaders: SequenceableLoader): SequenceableLoader {
        return createCompositeLoader(loaders).apply {
            // Re-evaluation follows the rebuffering setting read at creation time; later config
            // changes do not reach this loader.
            setLoadingEnabled(configService.playerConfig.adaptationConfig.isRebufferingAllowed)
            loader = this
        }
    }

    // media3 1.8.0 periods ask for their loaders through these two; both go the same way as above.
    override fun empty(): SequenceableLoader = createCompositeSequenceableLoader()

    override fun create(
        loaders: List<SequenceableLoader>,
        loaderTrackTypes: List<List<Int>>,
    ): SequenceableLoader = createCompositeSequenceableLoader(*loaders.toTypedArray())
}
