/*
 * Supplies thumbnails for one source from three origins: a WebVTT track set in the source config,
 * image streams listed in an HLS multivariant playlist, or DASH manifest thumbnails looked up on
 * each request. The onInitialLoad callback loads any configured WebVTT track, which sets
 * thumbnailsLoaded and from then on blocks all HLS handling, and then inspects the current
 * timeline; later timeline changes from the player listener repeat that HLS check. Parsed tracks
 * reach the timeline store through a single cancellable job on the main scope. getThumbnail tries
 * DASH while thumbnailsLoaded is false and otherwise reads the store.
 */
package com.bitmovin.player.core.thumbnail

import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.dash2.ManifestUrlResolver
import com.bitmovin.player.core.dashthumbnail.DashThumbnailLoader
import com.bitmovin.player.core.dashthumbnail.ThumbnailResult
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.findWindowBySourceId
import com.bitmovin.player.core.exoplayer.getDashManifestBySourceId
import com.bitmovin.player.core.exoplayer.getPeriodIndexAtPosition
import com.bitmovin.player.core.image.ImageStreamInfoResult
import com.bitmovin.player.core.image.ImageMediaPlaylistParser
import com.bitmovin.player.core.image.parseImageStreamInfo
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.runtime.HeaderSource
import com.bitmovin.player.core.runtime.SizeProvider
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.onInitialLoad
import com.bitmovin.player.core.thumbnail2.WebVttThumbnailTrackParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ThumbnailService::class.java)

internal class ThumbnailService(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: ExtendedPlayerState,
    private val eventEmitter: EventEmitter,
    private val sourceProvider: SourceList,
    private val playerConfig: PlayerConfig,
    private val exoPlayer: ExoPlayerWrapper,
    private val deviceInformationProvider: SizeProvider,
    private val deficiencyService: SourceEventListener,
    private val thumbnailTimelineStore: ThumbnailTimelineStore,
    private val webVttThumbnailTrackParser: WebVttThumbnailTrackParser,
    private val impThumbnailParser: ImageMediaPlaylistParser,
    private val dashThumbnailTranslator: DashThumbnailLoader,
    private val hlsManifestParser: HeaderSource,
    private val dashBaseUrlRetrievalStrategy: ManifestUrlResolver,
) : ThumbnailProvider {

    // Only the most recent parse job; loadThumbnails cancels it before starting another.
    private var thumbnailLoadJob: Job? = null
    // The HLS manifest last seen for this source, used to ignore timeline changes that do not
    // bring a new manifest.
    private var hlsPlaylist: HlsManifest? = null
    // True only after a configured WebVTT track was requested; HLS image loading never sets it.
    private var thumbnailsLoaded = false

    // Every coroutine here runs in this scope, so cancelling it in dispose stops pending loads.
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    private val listener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updateHlsPlaylist(timeline)
        }
    }

    init {
        // The configured track is handled first so thumbnailsLoaded is already set when
        // updateHlsPlaylist runs, making it return early whenever a WebVTT track exists.
        store.config.onInitialLoad(scope) {
            loadConfiguredThumbnailTrack()
            updateHlsPlaylist(exoPlayer.currentTimeline)
        }
        // Timeline changes that arrive while the source is unloaded are dropped by
        // updateHlsPlaylist.
        exoPlayer.addListener(listener)
    }

    /**
     * Thumbnails can either be loaded from the manifests (embedded approach), sourced as their own WebVtt track
     * or loaded from a image stream inside the HLS manifest.
     */
    private fun loadConfiguredThumbnailTrack() {
        // Looks up the source by sourceId and reads its thumbnail track config; with no track
        // configured neither branch runs and the HLS or DASH paths stay open.
        val configuredThumbnailTrack = sourceProvider.getSourceByUrl(sourceId).config.thumbnailTrack
        val thumbnailTrackUrl = configuredThumbnailTrack?.url

        if (configuredThumbnailTrack != null && thumbnailTrackUrl == null) {
            // User provided a thumbnail track without an url - most likely a misconfiguration
            // let's give feedback in the form of a warning and avoid doing anything
            val message = "Thumbnail track was provided without an url."
            eventEmitter.emit(SourceEvent.Warning(SourceWarningCode.ThumbnailLoadingFailed, message))
            logger.warn(message)
        } else if (thumbnailTrackUrl != null) {
            // User provided a thumbnail track with an url - this will act as the source of truth
            // and will have preference over the rest
            loadThumbnails(ThumbnailPlaylist.WebVtt(thumbnailTrackUrl))
            // Set once the load job is launched, not when parsing finishes, so until then lookups
            // hit the store before its tracks are added.
            thumbnailsLoaded = true
        }
    }

    override fun dispose() {
        exoPlayer.removeListener(listener)
        // cancel scope
        scope.cancel()
        // The scope is cancelled before the store is emptied, so load jobs launched on it are
        // cancelled first.
        thumbnailTimelineStore.clear()
    }

    override fun getThumbnail(position: Double): Thumbnail? {
        val resolution = deviceInformationProvider.size
        // With a DASH manifest for this source the answer comes from DASH alone: a success is
        // returned, while a failure (after a warning) or a position with no period index returns
        // null without reading the store.
        if (!thumbnailsLoaded) {
            val timeline = exoPlayer.currentTimeline
            timeline.getDashManifestBySourceId(sourceId)?.also { manifest ->
                val periodIndex = timeline.getPeriodIndexAtPosition(position, sourceId)
                periodIndex?.let {
                    when (val result = dashThumbnailTranslator.loadThumbnail(
                        time = position,
                        requestedResolution = resolution,
                        manifest = manifest,
                        periodIndex = periodIndex,
                        selectBaseUrl = dashBaseUrlRetrievalStrategy::selectBaseUrl,
                    )) {
                        is ThumbnailResult.Success -> return result.thumbnail
                        is ThumbnailResult.Failure -> deficiencyService.onWarningEvent(
                            SourceEvent.Warning(SourceWarningCode.ThumbnailParsingFailed, result.message),
                        )
                    }
                }

                return null
            }
        }
        // Reached when a WebVTT track was configured or the source has no DASH manifest, which
        // includes HLS image tracks.
        return thumbnailTimelineStore.getThumbnail(position, resolution)
    }

    private fun isUnloaded() = store.config.loadingState.value == LoadingState.Unloaded

    private fun updateHlsPlaylist(timeline: Timeline) {
        // Both checks run before the manifest is compared, so hlsPlaylist stays unchanged while
        // either holds.
        if (thumbnailsLoaded || isUnloaded()) {
            // User provided a thumbnail track - we won't change or react to anything as we consider the provided
            // thumbnail track the source of truth
            // Or the source is not loaded, so we should not parse the thumbnail tracks yet.
            return
        }
        val window = timeline.findWindowBySourceId(sourceId)
        val manifest = window?.manifest

        // A missing window or a non-HLS manifest yields null.
        val newHlsPlaylist = if (manifest is HlsManifest) manifest else null
        if (hlsPlaylist == newHlsPlaylist) {
            // not an update, ignoring
            return
        }
        // Recorded before the live check, so a manifest skipped because parsing is disabled is not
        // retried while it stays the same.
        hlsPlaylist = newHlsPlaylist

        // Image streams of live content are only parsed when enabled through the tweaks config
        if (window != null && window.isImageParsingDisabled(playerConfig.tweaksConfig)) {
            return
        }

        // A change to null is recorded but loads nothing and leaves the store as it is.
        hlsPlaylist?.also { loadImageTracks(it) }
    }

    @Suppress("NestedBlockDepth")
    private fun loadImageTracks(playlist: HlsManifest) {
        // This outer coroutine is not stored; only the inner job launched by loadThumbnails is
        // held in thumbnailLoadJob.
        scope.launch {
            val imageStreamInfoTags = playlist.multivariantPlaylist.tags
                .filter { it.contains("#EXT-X-IMAGE-STREAM-INF") }

            // Tags that fail to parse raise a warning and are skipped, so the playlist list can be
            // shorter than the tag list or empty.
            val imageStreamInfos = buildList {
                imageStreamInfoTags.forEach { tag ->
                    hlsManifestParser.parseImageStreamInfo(tag).also {
                        when (it) {
                            is ImageStreamInfoResult.Success -> add(it.info)
                            is ImageStreamInfoResult.Failure -> deficiencyService.onWarningEvent(it.warning)
                        }
                    }
                }
            }

            val thumbnailPlaylist = ThumbnailPlaylist.ImageMediaPlaylist(
                baseUri = playlist.multivariantPlaylist.baseUri,
                playlists = imageStreamInfos,
            )

            loadThumbnails(thumbnailPlaylist)
        }
    }

    private fun loadThumbnails(thumbnailPlaylist: ThumbnailPlaylist) {
        // addTracks appends, so without this cancel and clear a reload would leave tracks from the
        // previous playlist next to the new ones.
        thumbnailLoadJob?.cancel()
        thumbnailTimelineStore.clear()
        thumbnailLoadJob = scope.launch {
            val thumbnailTrack = when (thumbnailPlaylist) {
                is ThumbnailPlaylist.WebVtt -> webVttThumbnailTrackParser.parse(thumbnailPlaylist)
                is ThumbnailPlaylist.ImageMediaPlaylist -> impThumbnailParser.parse(thumbnailPlaylist)
            }
            // The whole parse result is added in one call once parsing returns.
            thumbnailTimelineStore.addTracks(thumbnailTrack)
        }
    }
}

// Parsing image media playlists is blocked for live content unless enabled through the tweaks config
private fun Timeline.Window.isImageParsingDisabled(config: TweaksConfig) =
    isLive() && !config.enableImageMediaPlaylistThumbnailParsingForLive
