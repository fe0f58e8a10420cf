package com.bitmovin.player.core.playback

import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.abr.ParametersAdjuster
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper

/**
 * Puts sources into the local engine as media sources, built by each source's own media source
 * provider with its DRM session source, in playlist order: the first one loaded prepares the
 * engine, later ones are inserted at their place among the loaded ones. Taking one out hands the
 * engine the remaining ones again without moving the position. A source the loader holds already,
 * or one no playlist has taken yet, is skipped. The track selector gets the playlist's per-source
 * selection parameters.
 */
internal class ExoPlayerSourceLoader(
    private val sourceList: SourceList,
    trackSelector: CodecAwareTrackSelector,
    parametersAdjuster: ParametersAdjuster,
    private val exoPlayer: ExoPlayerWrapper,
) : LocalSourceLoader {
    private val loaded = mutableListOf<Pair<InternalSource, MediaSource>>()

    init {
        trackSelector.setParametersAdjuster(parametersAdjuster)
    }

    override fun loadSource(source: InternalSource, index: Int) {
        // Loading again would put a second media source into the engine for the same playlist
        // entry.
        if (loaded.any { it.first == source }) return
        // Null until a playlist has handed the source its component. Such a source is skipped.
        val mediaSourceProvider = source.mediaSourceProvider ?: return
        val mediaSource = mediaSourceProvider.createMediaSource(source.loaderProvider)
        // Counts the loaded sources that sit before index in the playlist. With playlist [A, B, C]
        // and A and C loaded, loading B at 1 gives 1, so it is placed between A and C.
        val position = loaded.count { sourceList.sources.indexOf(it.first) in 0 until index }
        loaded.add(position, source to mediaSource)
        if (loaded.size == 1) {
            // Only the first source prepares the engine. Later ones are inserted without replacing
            // the current list.
            exoPlayer.setMediaSourcesAndPrepare(listOf(mediaSource), true)
        } else {
            exoPlayer.addMediaSource(position, mediaSource)
        }
    }

    override fun unloadSource(source: InternalSource, index: Int) {
        // A source that was never loaded returns here and leaves the engine untouched.
        if (!loaded.removeAll { it.first == source }) return
        if (loaded.isEmpty()) {
            // With nothing left, the engine is flushed instead of being handed an empty list.
            exoPlayer.flush()
        } else {
            exoPlayer.setMediaSourcesAndPrepare(loaded.map { it.second }, false)
        }
    }
}
