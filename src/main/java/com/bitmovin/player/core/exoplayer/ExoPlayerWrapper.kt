/*
 * Callers read player state through the properties and drive playback through the methods.
 * Registration comes in add and remove pairs that take the same parameter type, so whoever adds a
 * listener, analytics listener, render-frame block or metadata callback keeps that object to
 * remove it later.
 */
package com.bitmovin.player.core.exoplayer

import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import androidx.media3.common.Format
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.TrackSelectionArray
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import com.bitmovin.player.core.metadata.MetadataDecodedCallback

/**
 * The library's view of its ExoPlayer: reads, commands and listener registration, plus callbacks
 * for decoded metadata and rendered frames.
 */
internal interface ExoPlayerWrapper {
    val currentTrackSelections: TrackSelectionArray
    val audioFormat: Format?
    val videoFormat: Format?
    val currentTimeline: Timeline
    /**
     * The only writable property here: assigning it is a command to the player, not a local
     * setting.
     */
    var playWhenReady: Boolean
    val playbackState: Int
    val isCurrentWindowLive: Boolean
    val playbackParameters: PlaybackParameters
    val playbackLooper: Looper
    val rendererCount: Int
    val rendererCapabilities: Array<RendererCapabilities>
    val duration: Long
    val currentPosition: Long
    val bufferedPosition: Long

    fun setPlaybackParameters(playbackParameters: PlaybackParameters)

    fun setVideoFrameMetadataListener(listener: VideoFrameMetadataListener)

    fun getRendererType(rendererIndex: Int): Int

    /**
     * Accepts null, as does setVideoSurfaceHolder, so video output can be set either from a
     * Surface or from a SurfaceHolder.
     */
    fun setVideoSurface(surface: Surface?)

    fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?)

    fun setRepeatMode(repeatMode: Int)

    /**
     * Of the two overloads, this one names the timeline window to seek into; the other takes only
     * a position.
     */
    fun seekTo(windowIndex: Int, positionMs: Long)

    fun seekTo(positionMs: Long)

    fun setSeekParameters(value: SeekParameters)

    fun addMediaSource(index: Int, mediaSource: MediaSource)

    /**
     * Removes every media source from the player.
     */
    fun flush()

    /**
     * Takes the whole list at once, unlike addMediaSource, which inserts one source at an index.
     */
    fun setMediaSourcesAndPrepare(mediaSourceList: List<MediaSource>, resetPosition: Boolean)

    fun stop()

    fun setVolume(volume: Float)

    fun addListener(videoRendererListener: Player.Listener?)

    fun removeListener(videoRendererListener: Player.Listener?)

    fun addAnalyticsListener(analyticsListener: AnalyticsListener?)

    fun removeAnalyticsListener(analyticsListener: AnalyticsListener?)

    fun addRenderFrameBlock(onRenderFrameBlock: () -> Unit)

    fun removeRenderFrameBlock(onRenderFrameBlock: () -> Unit)

    fun addMetadataDecodedCallback(onMetadataDecodedCallback: MetadataDecodedCallback)

    fun removeMetadataDecodedCallback(onMetadataDecodedCallback: MetadataDecodedCallback)

    fun release()
}
