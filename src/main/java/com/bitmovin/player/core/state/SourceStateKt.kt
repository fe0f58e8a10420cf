/*
 * Read helpers over SourceStore2 that resolve per-period maps against the active period, plus a
 * cast helper and a one-shot load hook. Each period helper picks the first map key whose matchesId
 * accepts the active period ID. With no active period the predicate returns false for every key,
 * so the map is looked up with a null key. The hook watches the loading state flow and runs a
 * block once in the given scope.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.audioselection.AudioSelection
import com.bitmovin.player.core.mediasource.matchesId
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.time.LiveWindowInformation
import com.bitmovin.player.core.time.VodWindowInformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * Gives write access by casting the same object rather than copying it; see asMutable for the
 * failure case.
 */
internal fun <T> ValueProvider<T>.toMutableState(): ListenableValue<T> {
    return this.asMutable()
}

/**
 * Unchecked cast: throws ClassCastException when the provider is not a ListenableValue.
 */
private fun <T> ValueProvider<T>.asMutable(): ListenableValue<T> = this as ListenableValue<T>

internal fun SourceStore2.getSubtitleTracks(): List<SubtitleTrack> {
    // When activePeriodId is null the lambda returns false for each key, so periodId ends up null.
    val periodId = this.manifestSubtitleTracks.value.keys.firstOrNull { it.matchesId(this.activePeriodId.value ?: return@firstOrNull false) }
    // Side-loaded tracks come first, then the active period's manifest tracks, then denylisted
    // ones. A period with no entry adds nothing, so 1 side-loaded, 2 manifest and 0 denylisted
    // tracks give 3 tracks with the side-loaded one first.
    return this.sideLoadedSubtitleTracks.value +
        (this.manifestSubtitleTracks.value.get(periodId) ?: listOf()) +
        this.denylistedSubtitleTracks.value
}

internal fun SourceStore2.getVideoQualities(): List<VideoQuality>? {
    val periodId = this.availableVideoQualities.value.keys.firstOrNull { it.matchesId(this.activePeriodId.value ?: return@firstOrNull false) }
    // Returns null when no period key matched the active period.
    return this.availableVideoQualities.value.get(periodId)
}

internal fun SourceStore2.getSourceQuality(): AudioSelection? {
    val periodId = this.selectedAudio.value.keys.firstOrNull { it.matchesId(this.activePeriodId.value ?: return@firstOrNull false) }
    // Gives the audio selection stored for the active period, or null when no key matched.
    return this.selectedAudio.value.get(periodId)
}

internal fun SourceStore2.getBandwidthEstimate(): Double? {
    // A live window yields positive infinity and a VOD window yields its duration in seconds, so a
    // 90 s VOD gives 90.0. A missing window yields null.
    return when (val window = this.windowInformation.value) {
        is LiveWindowInformation -> Double.POSITIVE_INFINITY
        is VodWindowInformation -> window.duration.toSecondsDouble()
        null -> null
    }
}

/**
 * The block runs once, on the first loading state other than Unloaded; take(1) then ends
 * collection. Cancelling the returned Job before that drops the hook.
 */
internal fun SourceStore2.onInitialLoad(scope: CoroutineScope, block: suspend () -> Unit): Job {
    return this.loadingState.flow
        .filterNot { it == LoadingState.Unloaded }
        .take(1)
        .onEach {
            block()
        }
        .launchIn(scope)
}

internal fun SourceStore2.getAudioTracks(): List<AudioTrack>? {
    val periodId = this.availableAudio.value.keys.firstOrNull { it.matchesId(this.activePeriodId.value ?: return@firstOrNull false) }
    // The tracks are the keys of the period's audio map, in that map's iteration order.
    return this.availableAudio.value.get(periodId)?.keys?.toList()
}

internal fun SourceStore2.getAudioQualities(): List<AudioQuality>? {
    val periodId = this.availableAudio.value.keys.firstOrNull { it.matchesId(this.activePeriodId.value ?: return@firstOrNull false) }
    val availableAudio = this.availableAudio.value.get(periodId)
    // Looks up the qualities of the track selected for the same period. If no track is selected,
    // the lookup uses a null key.
    return availableAudio?.get(
        this.selectedAudio.value.get(periodId)?.track,
    )
}
