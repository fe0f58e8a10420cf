/*
 * Specializes the shared quality selector for the audio track type by passing C.TRACK_TYPE_AUDIO
 * and the audio default quality to the base class and filling in its hooks. Only a change of the
 * playing quality produces an event; the selected-quality hook and the track-format hook do
 * nothing here.
 */
package com.bitmovin.player.core.audio

import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.audioquality.AudioQualityDefaults
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback3.BaseQualitySelector

/**
 * The audio side of quality selection: keeps the qualities of the playing audio group and reports
 * the audio quality being played ([playbackQuality], AudioPlaybackQualityChanged). It does not
 * redirect the adaptive choice; the selected audio quality is kept by the store's processors.
 */
internal class AudioQualitySelector(
    eventEmitter: EventEmitter2,
    sourceList: SourceList,
    playerContext: PlayerContext,
    exoPlayer: ExoPlayerWrapper,
    trackSelector: CodecAwareTrackSelector,
    trackSelectionFactory: ExoTrackSelection.Factory,
    handler: Handler,
) : BaseQualitySelector<AudioQuality>(
    C.TRACK_TYPE_AUDIO,
    AudioQualityDefaults.defaultQuality,
    eventEmitter,
    sourceList,
    playerContext,
    exoPlayer,
    trackSelector,
    trackSelectionFactory,
    handler,
) {
    /**
     * Returns the base class's mappedQuality reference as it is, with no lookup of its own.
     */
    val playbackQuality: AudioQuality?
        get() = mappedQuality

    /**
     * Setup for audio consists only of registering the base class's listeners.
     */
    override fun initialize() {
        registerListeners()
    }

    override fun isEnabled(): Boolean = false

    override fun resolveLabel(qualityLabel: String?): String? = qualityLabel

    override fun notifyQualityChanged(old: AudioQuality?, new: AudioQuality?) {
        eventBus.emit(PlayerEvent.AudioPlaybackQualityChanged(old, new))
    }

    override fun notifySelectedQualityChanged(old: AudioQuality?, new: AudioQuality?) = Unit

    /**
     * The played format is read from the ExoPlayer wrapper's audio format.
     */
    override fun getPlayingFormat(): Format? = exoPlayer.audioFormat

    override fun onTrackFormatChanged(source: InternalSource?, format: Format) = Unit

    /**
     * Media3's MimeTypes.isAudio checks the top-level type, so a null MIME type counts as
     * unsupported.
     */
    override fun isSupportedMimeType(mimeType: String?): Boolean = MimeTypes.isAudio(mimeType)

    /**
     * A format without an id gets a generated one. The label is the bitrate divided by 1000 with
     * integer division, so 128500 gives "128kbps", and Format.NO_VALUE (-1) gives "0kbps".
     */
    override fun createQuality(format: Format): AudioQuality = AudioQuality(
        id = format.id ?: generateId(),
        label = "${format.bitrate / 1000}kbps",
        bitrate = format.bitrate,
        codec = format.codecs,
    )

    /**
     * copy keeps every field but the label.
     */
    override fun copyWithLabel(quality: AudioQuality, label: String): AudioQuality = quality.copy(label = label)
}
