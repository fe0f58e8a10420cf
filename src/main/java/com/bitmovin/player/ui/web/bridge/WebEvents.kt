/*
 * Shared helpers for the web UI bridge: a lazily created logger, the mapping from player and
 * source events to the names of their handlers, string preparation for URIs and JavaScript
 * literals, and two fixed lists of event classes grouped as fullscreen and playback events. Apart
 * from the lazy logger, none of these helpers keep state.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.URLUtil
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

/**
 * Created on first access through getWebUiKClass and reused afterwards; the lazy delegate runs in
 * its default synchronized mode.
 */
private val webUiClassHolder by lazy { org.slf4j.LoggerFactory.getLogger(WebUiController::class.java) }

/**
 * Returns the lazily created instance bound to the [WebUiController] class.
 */
internal fun getWebUiKClass(): org.slf4j.Logger = webUiClassHolder

/**
 * The match is on the exact runtime class, so these four events get fixed names, for example
 * SourceEvent.Loaded gives "onSourceLoaded", while every other event, subclasses of these four
 * included, takes "on" plus its simple class name, for example PlayerEvent.Play gives "onPlay".
 */
internal fun Event.getEventHandlerName(): String = when (javaClass) {
    PlayerEvent.Error::class.java -> "onPlayerError"
    SourceEvent.Error::class.java -> "onSourceError"
    SourceEvent.Load::class.java -> "onSourceLoad"
    SourceEvent.Loaded::class.java -> "onSourceLoaded"
    else -> {
        // api::timeChanged -> ui::onTimeChanged
        "on${this::class.simpleName!!}"
    }
}

/**
 * Example: "a.b c" becomes "a.b%20c" from Uri.encode, which leaves periods as they are, and then
 * "a%2Eb%20c".
 */
internal fun encodeUri(uri: String): String {
    // Periods are percent-encoded in addition to the regular URI encoding.
    return Uri.encode(uri).replace(".", "%2E")
}

/**
 * Null or empty input gives false.
 */
internal fun isValidUrl(url: String?) = URLUtil.isValidUrl(url)

/**
 * Adds single quotes around a String, escaping backslashes and single quotes so the String can be used in JavaScript.
 */
internal fun String.quoteForJs() = "'${replace("\\", "\\\\").replace("'", "\\'")}'"

/**
 * Fixed list of fullscreen and picture-in-picture availability event classes.
 */
internal val fullscreenEventTypes = listOf(
    PlayerEvent.FullscreenEnabled::class,
    PlayerEvent.FullscreenDisabled::class,
    PlayerEvent.PictureInPictureAvailabilityChanged::class,
    PlayerEvent.FullscreenEnter::class,
    PlayerEvent.FullscreenExit::class,
)

/**
 * Player and source event classes covering playback, casting, errors, cues, time shift, subtitles,
 * audio, ads, quality, VR and readiness.
 */
internal val playbackEventTypes = listOf(
    PlayerEvent.Play::class,
    PlayerEvent.Paused::class,
    PlayerEvent.StallStarted::class,
    PlayerEvent.StallEnded::class,
    PlayerEvent.PlaybackFinished::class,
    PlayerEvent.Seek::class,
    PlayerEvent.Seeked::class,
    PlayerEvent.TimeChanged::class,
    PlayerEvent.CastStart::class,
    PlayerEvent.CastTimeUpdated::class,
    PlayerEvent.CastAvailable::class,
    PlayerEvent.CastPaused::class,
    PlayerEvent.CastPlaying::class,
    PlayerEvent.CastPlaybackFinished::class,
    PlayerEvent.Error::class,
    SourceEvent.Error::class,
    PlayerEvent.CueEnter::class,
    PlayerEvent.CueExit::class,
    SourceEvent.Load::class,
    SourceEvent.Loaded::class,
    SourceEvent.Unloaded::class,
    PlayerEvent.TimeShifted::class,
    PlayerEvent.TimeShift::class,
    PlayerEvent.DvrWindowExceeded::class,
    PlayerEvent.Muted::class,
    PlayerEvent.Unmuted::class,
    SourceEvent.SubtitleAdded::class,
    SourceEvent.SubtitleTrackAdded::class,
    SourceEvent.SubtitleTrackChanged::class,
    SourceEvent.SubtitleChanged::class,
    SourceEvent.SubtitleRemoved::class,
    SourceEvent.SubtitleTrackRemoved::class,
    PlayerEvent.AdStarted::class,
    SourceEvent.AudioAdded::class,
    SourceEvent.AudioTrackAdded::class,
    PlayerEvent.AdBreakStarted::class,
    PlayerEvent.AdBreakFinished::class,
    PlayerEvent.AdSkipped::class,
    PlayerEvent.AdError::class,
    PlayerEvent.AdFinished::class,
    PlayerEvent.AdClicked::class,
    PlayerEvent.AdScheduled::class,
    SourceEvent.VideoDownloadQualityChanged::class,
    PlayerEvent.VideoPlaybackQualityChanged::class,
    SourceEvent.VideoQualityChanged::class,
    SourceEvent.VideoQualityAdded::class,
    SourceEvent.VideoQualityRemoved::class,
    SourceEvent.AudioQualityChanged::class,
    SourceEvent.AudioDownloadQualityChanged::class,
    PlayerEvent.AudioPlaybackQualityChanged::class,
    SourceEvent.AudioTrackChanged::class,
    SourceEvent.AudioChanged::class,
    SourceEvent.AudioRemoved::class,
    SourceEvent.AudioTrackRemoved::class,
    PlayerEvent.VrStereoChanged::class,
    PlayerEvent.VrViewingDirectionChanged::class,
    PlayerEvent.VrViewingDirectionChange::class,
    PlayerEvent.Ready::class,
    PlayerEvent.Playing::class,
    PlayerEvent.PlaylistTransition::class,
)
