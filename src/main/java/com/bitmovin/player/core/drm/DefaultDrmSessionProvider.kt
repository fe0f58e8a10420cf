/*
 * Builds the ExoPlayer DRM session manager for a source from its DRM configuration. getSession
 * picks the path: with keep-alive on, it reuses a manager cached for an equal config key or wraps
 * a new one in TrackingDrmSessionManager and stores it in the shared cache; with keep-alive off it
 * builds a fresh manager on every call; with no DRM config it returns the unsupported manager.
 * createDrmSession turns the config into a license callback, then applies clear-content tweaks and
 * offline license ids.
 */
package com.bitmovin.player.core.drm

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.R
import com.bitmovin.player.core.datasource.createDownloadListener
import com.bitmovin.player.core.drm2.ClearKeyLicenseAdapter
import com.bitmovin.player.core.drm2.FrameworkMediaDrmFactory
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.widevine.WidevineLicenseService
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.PlayerContext

internal class DefaultDrmSessionProvider(
    private val drmSessionManagerCache: DrmSessionManagerCache,
    private val context: Context,
    private val configService: PlayerContext,
    private val eventEmitter: PlayerEventEmitter,
) : DrmSessionProvider {
    override fun getSession(source: InternalSource): DrmSessionManager {
        // API levels below 18 are rejected before the config is read, so even a source without DRM
        // throws here.
        if (EnvironmentUtil.buildSdkInt < 18) {
            throw UnsupportedDrmException(1)
        }

        val drmConfig = source.config.drmConfig

        // A null drmConfig fails both this check and the false check below, because null is
        // neither true nor false, so it falls through to DRM_UNSUPPORTED.
        return if (drmConfig?.shouldKeepDrmSessionsAlive == true) {
            val reuseDrmSessionManager = drmSessionManagerCache.getSessionManager(drmConfig)

            // An info event reports whether a cached manager was found for this config.
            eventEmitter.emit(
                PlayerEvent.Info(if (reuseDrmSessionManager != null) "Reusing DRM session." else "No DRM session to reuse, creating new one."),
            )

            // On a cache miss the new manager is wrapped so its sessions can later be released
            // together; putSessionManager prepares it before storing it.
            reuseDrmSessionManager
                ?: TrackingDrmSessionManager(createDrmSession(source))
                    .also { drmSessionManagerCache.putSessionManager(drmConfig, it) }
        } else if (drmConfig?.shouldKeepDrmSessionsAlive == false) {
            createDrmSession(source)
        } else {
            DrmSessionManager.DRM_UNSUPPORTED
        }
    }

    private fun createDrmSession(source: InternalSource): DefaultDrmSessionManager {
        if (EnvironmentUtil.buildSdkInt < 18) {
            throw UnsupportedDrmException(1)
        }

        val sourceConfig = source.config
        val drmConfig = sourceConfig.drmConfig
        // Only ClearKey and Widevine configs get a license callback, and any other type throws
        // UnsupportedDrmException, so only those two reach the builder.
        val drmCallback: MediaDrmCallback = when (drmConfig) {
            is ClearKeyConfig -> ClearKeyLicenseAdapter(drmConfig)
            is WidevineConfig -> WidevineLicenseService.create(
                drmConfig,
                Util.getUserAgent(context, context.getString(R.string.app_name)),
                createDownloadListener(source.eventEmitter),
                configService.playerConfig.networkConfig,
            ) { code, message ->
                source.eventEmitter.emit(SourceEvent.Warning(code, message))
            }
            else -> throw UnsupportedDrmException(1)
        }

        // The manager is tied to the config's scheme UUID, with a media DRM factory built from the
        // source's playback options and the same config.
        val drmSessionManagerBuilder = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(
                drmConfig.uuid,
                FrameworkMediaDrmFactory(source.playbackOptions, drmConfig),
            )

        val tweaksConfig = configService.playerConfig.tweaksConfig
        // Either clear-content tweak enables DRM sessions for clear video and audio tracks.
        if (tweaksConfig.useDrmSessionForClearPeriods || tweaksConfig.useDrmSessionForClearSources) {
            // Also use DRM sessions for clear video and audio content
            drmSessionManagerBuilder.setUseDrmSessionsForClearContent(
                C.TRACK_TYPE_VIDEO,
                C.TRACK_TYPE_AUDIO,
            )
        }

        // Multi-session mode is set before the manager is built with the license callback.
        val drmSessionManager = drmSessionManagerBuilder
            .setMultiSession(true)
            .build(drmCallback)

        // apply drm id if exists
        val offlineConfig = sourceConfig as? OfflineSourceConfig
        // Only offline source configs with a stored drmId switch the manager to playback mode with
        // that id, so the stored offline license is used for playback.
        offlineConfig?.drmId?.let { drmId ->
            drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, drmId)
            eventEmitter.emit(PlayerEvent.Info("Using offline license key for playback."))
        }

        return drmSessionManager
    }
}
