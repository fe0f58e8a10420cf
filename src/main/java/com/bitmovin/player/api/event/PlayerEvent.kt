/*
 * Player events form one sealed hierarchy, so a when over PlayerEvent can be exhaustive, and
 * adding a class makes such whens fail to compile until they handle it. Events without a payload
 * are plain classes compared by identity. The rest are data classes compared by constructor values
 * only; the inherited timestamp is outside equals, so two events that differ only in timestamp are
 * equal. Metadata and AdQuartile are imported under aliases because the nested classes of the same
 * names would shadow them.
 */
package com.bitmovin.player.api.event

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.data.ImpressionData
import com.bitmovin.player.api.event.data.LicenseData
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.ui.ScalingMode
import kotlinx.serialization.Contextual
import com.bitmovin.player.api.advertising.AdQuartile as AdQuartileValue
import com.bitmovin.player.api.metadata.Metadata as MetadataValue

/**
 * Events emitted by the player. Each nested class is one event type; its properties are its payload.
 */
sealed class PlayerEvent : Event() {
    /** An error that stops playback. */
    data class Error(
        override val code: PlayerErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : PlayerEvent(), ErrorEvent

    /** A problem playback survives. */
    data class Warning(
        val code: PlayerWarningCode,
        val message: String,
    ) : PlayerEvent()

    /** Diagnostic information. */
    data class Info(val message: String) : PlayerEvent()

    /**
     * These have no payload, so under equals every instance differs from every other; test with is
     * Destroy and the like, not with equality.
     */
    class Destroy : PlayerEvent()
    class Active : PlayerEvent()
    class Inactive : PlayerEvent()
    class Ready : PlayerEvent()
    class RenderFirstFrame : PlayerEvent()
    class PlaybackFinished : PlayerEvent()
    class Muted : PlayerEvent()
    class Unmuted : PlayerEvent()
    class Seeked : PlayerEvent()
    class TimeShifted : PlayerEvent()
    class StallStarted : PlayerEvent()
    class StallEnded : PlayerEvent()
    class DvrWindowExceeded : PlayerEvent()
    class FullscreenEnabled : PlayerEvent()
    class FullscreenDisabled : PlayerEvent()
    class FullscreenEnter : PlayerEvent()
    class FullscreenExit : PlayerEvent()
    class PictureInPictureEnter : PlayerEvent()
    class PictureInPictureExit : PlayerEvent()
    class VrViewingDirectionChange : PlayerEvent()
    class VrViewingDirectionChanged : PlayerEvent()

    data class Play(val time: Double) : PlayerEvent()
    data class Playing(val time: Double) : PlayerEvent()
    data class Paused(val time: Double) : PlayerEvent()
    data class TimeChanged(val time: Double) : PlayerEvent()
    /**
     * Each SeekPosition names its own source, so from and to may lie in different playlist
     * entries.
     */
    data class Seek(val from: SeekPosition, val to: SeekPosition) : PlayerEvent()

    /** A seek in a live stream: [position] is where playback was, [target] the requested offset. */
    data class TimeShift(val position: Double, val target: Double) : PlayerEvent()

    data class PlaylistTransition(val from: Source, val to: Source) : PlayerEvent()
    data class SourceAdded(val source: Source, val index: Int) : PlayerEvent()
    data class SourceRemoved(val source: Source, val index: Int) : PlayerEvent()

    /**
     * aspectRatio travels beside width and height instead of being computed from them here, so
     * nothing ties it to width / height.
     */
    data class VideoSizeChanged(val width: Int, val height: Int, val aspectRatio: Float) : PlayerEvent()
    data class DroppedVideoFrames(val droppedFrames: Int, val elapsedTime: Double) : PlayerEvent()
    /**
     * Either quality may be null, so handlers must null-check both old and new.
     */
    data class VideoPlaybackQualityChanged(
        val oldVideoQuality: VideoQuality?,
        val newVideoQuality: VideoQuality?,
    ) : PlayerEvent()
    data class AudioPlaybackQualityChanged(
        val oldAudioQuality: AudioQuality?,
        val newAudioQuality: AudioQuality?,
    ) : PlayerEvent()

    /**
     * The Cue gives end as startTime + duration; for example, startTime 10.0 and duration 2.5 give
     * end 12.5.
     */
    data class CueEnter(val cue: Cue) : PlayerEvent()
    data class CueExit(val cue: Cue) : PlayerEvent()
    data class Metadata(@Contextual val metadata: MetadataValue, val type: String) : PlayerEvent()

    data class Impression(val data: ImpressionData) : PlayerEvent()
    /**
     * data is nullable, so handlers must cope with a validation event that carries no LicenseData.
     */
    data class LicenseValidated(val data: LicenseData?) : PlayerEvent()

    data class PictureInPictureAvailabilityChanged(val isPictureInPictureAvailable: Boolean) : PlayerEvent()
    data class ScalingModeChanged(val from: ScalingMode, val to: ScalingMode) : PlayerEvent()
    data class VrStereoChanged(val isStereo: Boolean) : PlayerEvent()

    class CastAvailable : PlayerEvent()
    class CastStart : PlayerEvent()
    class CastPaused : PlayerEvent()
    class CastPlaying : PlayerEvent()
    class CastPlaybackFinished : PlayerEvent()
    class CastStopped : PlayerEvent()
    class CastTimeUpdated : PlayerEvent()
    /**
     * deviceName defaults to null, so CastStarted() and CastStarted(null) are equal.
     */
    data class CastStarted(val deviceName: String? = null) : PlayerEvent()
    /**
     * The payload holds the time handed over and a device name that may be null.
     */
    data class CastWaitingForDevice(val castPayload: CastPayload) : PlayerEvent()

    /**
     * adBreak is nullable in both AdBreakStarted and AdBreakFinished.
     */
    data class AdBreakStarted(val adBreak: AdBreak?) : PlayerEvent()
    data class AdBreakFinished(val adBreak: AdBreak?) : PlayerEvent()
    /**
     * Apart from the index and the Double timings, these details are nullable, so check ad,
     * clientType, clickThroughUrl and position before use.
     */
    data class AdStarted(
        val clientType: AdSourceType?,
        val clickThroughUrl: String?,
        val indexInQueue: Int,
        val duration: Double,
        val timeOffset: Double,
        val position: String?,
        val skipOffset: Double,
        val ad: Ad?,
    ) : PlayerEvent()
    data class AdFinished(val ad: Ad?) : PlayerEvent()
    /**
     * ad defaults to null, so AdSkipped() is valid and equals another AdSkipped().
     */
    data class AdSkipped(val ad: Ad? = null) : PlayerEvent()
    data class AdClicked(val clickThroughUrl: String?) : PlayerEvent()
    /**
     * Ad errors carry a raw Int code and are not ErrorEvents, so code that filters on ErrorEvent
     * skips them.
     */
    data class AdError(
        val adItem: AdItem?,
        val code: Int,
        val message: String?,
        val adConfig: AdConfig?,
    ) : PlayerEvent()
    data class AdLinearityChanged(val isLinear: Boolean) : PlayerEvent()
    data class AdManifestLoad(val adConfig: AdConfig, val adBreak: AdBreak?) : PlayerEvent()
    data class AdManifestLoaded(val adConfig: AdConfig, val adBreak: AdBreak?, val downloadTime: Long) : PlayerEvent()
    /**
     * quartile is the aliased advertising AdQuartile value, not this event class.
     */
    data class AdQuartile(val quartile: AdQuartileValue) : PlayerEvent()
    data class AdScheduled(val numberOfAds: Int) : PlayerEvent()
}
