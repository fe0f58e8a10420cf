package com.bitmovin.player.api

import android.content.Context
import android.view.SurfaceHolder
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.JavaEventEmitter
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.ads.createPlayer

/**
 * A player. Times are in seconds. Its implementation is internal to the library.
 */
interface Player : EventEmitter<Event>, JavaEventEmitter, RemoteControlApi {
    /** The configuration the player was created with. */
    val config: PlayerConfig

    /** The source currently played, if one is loaded. */
    val source: Source?

    val currentTime: Double
    /**
     * Seconds as a Double, so fractions are kept. PlayerPositionUtil truncates them to
     * milliseconds: 12.3456 s becomes 12345 ms.
     */
    val duration: Double
    val isPlaying: Boolean
    val isPaused: Boolean
    val isStalled: Boolean
    val isLive: Boolean
    val isMuted: Boolean
    override val isCasting: Boolean

    /** Volume from 0 to 100. */
    var volume: Int
    var playbackSpeed: Float

    /** The most negative time shift possible in a live stream. */
    val maxTimeShift: Double
    val droppedVideoFrames: Int

    val buffer: BufferApi

    val subtitle: SubtitleTrack?
    val videoQuality: VideoQuality?
    val availableVideoQualities: List<VideoQuality>
    /**
     * The lists are never null; with nothing available they are empty.
     */
    val availableSubtitles: List<SubtitleTrack>

    /** The selected audio track and quality. */
    val audio: AudioTrack?
    val audioQuality: AudioQuality?
    val availableAudioQualities: List<AudioQuality>

    val vr: VrApi

    /** The video quality being played. */
    val playbackVideoData: VideoQuality?

    /** The audio quality being played. */
    val playbackAudioData: AudioQuality?

    fun load(sourceConfig: SourceConfig)
    fun play()
    fun pause()
    fun seek(time: Double)
    /**
     * Offset in seconds. maxTimeShift is the most negative value a live stream allows.
     */
    fun timeShift(offset: Double)
    fun mute()
    fun unmute()

    /** Releases the loaded source; the player can load another one afterwards. */
    fun unload()

    /** Releases the player; it is unusable afterwards. */
    fun destroy()

    /** The surface the video is rendered to, or null to render to none. */
    fun setSurface(surfaceHolder: SurfaceHolder?)

    /**
     * Only the subtitle setter takes null; the audio and quality setters always need an id.
     */
    fun setSubtitle(trackId: String?)
    fun setAudio(trackId: String)
    fun setVideoQuality(qualityId: String)
    fun setAudioQuality(qualityId: String)

    /** The thumbnail for playback time [time], if the source has thumbnails. */
    fun getThumbnail(time: Double): Thumbnail?

    companion object {
        /** A new player for [playerConfig]. */
        fun create(context: Context, playerConfig: PlayerConfig): Player = createPlayer(context, playerConfig)
    }
}
