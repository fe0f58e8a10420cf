package com.bitmovin.player.core.drm

import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getHlsManifestBySourceId
import com.bitmovin.player.core.state.ExtendedPlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Keeps track of available DRM schemes
 * Used mainly to discover PSSH boxes previously loaded from HLS media playlists
 */
internal class DefaultDrmService(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    store: ExtendedPlayerState,
    private val eventEmitter: SourceEventEmitter,
    private val exoPlayer: ExoPlayerWrapper,
) : DrmService {

    private val scope: CoroutineScope = scopeProvider.createMainScope()
    private val sessionKeys = mutableListOf<DrmInitData.SchemeData>()

    init {
        // Re-runs on each window information change (the timeline changes when a playlist loads),
        // from the first one on, when this source's window is in the timeline; the manifest is read
        // from the current timeline, so nothing is emitted until this source's HLS manifest is present.
        store.config.windowInformation.flow.filterNotNull().onEach {
            val playlist: HlsManifest? = exoPlayer.currentTimeline.getHlsManifestBySourceId(sourceId)

            if (playlist != null) {
                processPlaylist(playlist = playlist)
            }
        }.launchIn(scope)
    }

    private fun processPlaylist(playlist: HlsManifest) {
        val segments = playlist.mediaPlaylist.segments
        val schemeData = mutableListOf<DrmInitData.SchemeData>()
        segments.forEach {
            // Only Widevine scheme data is collected; segments without DRM init data contribute
            // nothing.
            val segmentSchemeData = it.drmInitData?.let { drmInitData ->
                (0 until drmInitData.schemeDataCount).map(drmInitData::get).filter { data -> data.matches(WidevineConfig.UUID) }
            } ?: emptyList()
            schemeData.addAll(segmentSchemeData)
        }
        val immutableUnifiedData = schemeData.toList()
        // sessionKeys deduplicates across playlist updates, so each scheme data entry is emitted
        // at most once per service; entries without data are recorded but not emitted.
        immutableUnifiedData.filter { !sessionKeys.contains(it) }.forEach { newEntryToEmit ->
            sessionKeys.add(newEntryToEmit)
            newEntryToEmit.data?.let {
                eventEmitter.emit(
                    SourceEvent.DrmDataParsed(
                        DrmData(
                            it,
                            DrmData.Type.PsshBox,
                        ),
                    ),
                )
            }
        }
    }

    override fun dispose() {
        // Cancelling the scope stops playlist observation; sessionKeys is not cleared.
        scope.cancel()
    }
}
