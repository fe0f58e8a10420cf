package com.bitmovin.player.core.quality

import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback3.BaseQualitySelector
import com.bitmovin.player.core.runtime.SizeProvider

/**
 * The video side of quality selection: keeps the qualities of the playing video group, caps the
 * adaptive choice at the maximum selectable bitrate (from the adaptation config, changed through
 * [setMaxSelectableVideoBitrate]) and lets the track selector size video to the display.
 * The playing and selected video qualities reach the store and its events through
 * PlaybackQualityTranslator and SelectedVideoQualityProcessor, so this selector emits none.
 */
internal class VideoQualitySelector(
    eventEmitter: EventEmitter2,
    private val displaySizeProvider: SizeProvider,
    sourceList: SourceList,
    playerContext: PlayerContext,
    exoPlayer: ExoPlayerWrapper,
    trackSelector: CodecAwareTrackSelector,
    trackSelectionFactory: ExoTrackSelection.Factory,
    handler: Handler,
) : BaseQualitySelector<VideoQuality>(
    C.TRACK_TYPE_VIDEO,
    VideoQualityDefaults.defaultQuality,
    eventEmitter,
    sourceList,
    playerContext,
    exoPlayer,
    trackSelector,
    trackSelectionFactory,
    handler,
) {
    /**
     * Taken from the config once, at construction. After that, only setMaxSelectableVideoBitrate
     * changes the cap. A value of Int.MAX_VALUE means no cap.
     */
    private var maxSelectableVideoBitrate: Int = playerContext.playerConfig.adaptationConfig.maxSelectableVideoBitrate

    /**
     * The base calls this from its constructor, before this class's properties are set; the setup
     * runs in the init block below instead.
     */
    override fun initialize() = Unit

    init {
        // The display size is read once, here. The final true is media3's
        // viewportOrientationMayChange, which lets selection allow for the display rotating.
        val displaySize = displaySizeProvider.getSize()
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setViewportSize(displaySize.width, displaySize.height, true)
                .build(),
        )
        trackSelector.setVideoEvaluator(overrideCallback)
        registerListeners()
    }

    fun setMaxSelectableVideoBitrate(bitsPerSecond: Int) {
        maxSelectableVideoBitrate = bitsPerSecond
        // Asks the track selector to refresh, so the new cap applies to the current selection and
        // not only to later ones.
        trackSelector.refreshTracks()
    }

    /**
     * Only exactly Int.MAX_VALUE disables the cap. Any other value, however large, enables it.
     */
    override fun isEnabled(): Boolean = maxSelectableVideoBitrate != Int.MAX_VALUE

    /**
     * A candidate above the cap is replaced by the highest quality within it, or by the lowest
     * quality when none fits.
     */
    override fun resolveLabel(qualityLabel: String?): String? {
        // A label that matches no known quality is passed through unchanged.
        val candidate = findQualityById(qualityLabel) ?: return qualityLabel
        if (candidate.bitrate <= maxSelectableVideoBitrate) return qualityLabel
        val allowed = qualities.filter { it.bitrate <= maxSelectableVideoBitrate }
        // Example: qualities at 1, 2 and 4 Mbit/s with a cap of 3 Mbit/s turn a 4 Mbit/s pick into
        // 2 Mbit/s. With a cap of 0.5 Mbit/s, the lowest quality, 1 Mbit/s, is chosen.
        return (allowed.maxByOrNull { it.bitrate } ?: qualities.minByOrNull { it.bitrate })?.id
    }

    override fun notifyQualityChanged(old: VideoQuality?, new: VideoQuality?) = Unit

    override fun notifySelectedQualityChanged(old: VideoQuality?, new: VideoQuality?) = Unit

    override fun getPlayingFormat(): Format? = exoPlayer.videoFormat

    override fun onTrackFormatChanged(source: InternalSource?, format: Format) {
        // With no source, nothing is reported.
        source?.playbackOptions?.reportFilteredQuality(format)
    }

    /**
     * media3's MimeTypes.isVideo returns false for a null MIME type, so such tracks are never
     * offered.
     */
    override fun isSupportedMimeType(mimeType: String?): Boolean = MimeTypes.isVideo(mimeType)

    /**
     * Labels come from the active source's config, not necessarily from the source the format
     * belongs to.
     */
    override fun createQuality(format: Format): VideoQuality =
        format.toVideoQuality(sourceProvider.getActiveSource().config)

    override fun copyWithLabel(quality: VideoQuality, label: String): VideoQuality = quality.copy(label = label)
}
