/*
 * Gives media3 a platform MediaDrm for the requested DRM scheme UUID. When the config is a
 * WidevineConfig with a preferred security level, it applies that level. If the level is rejected,
 * a warning is reported and the instance is still returned. An unsupported scheme is logged and
 * answered with a DummyExoMediaDrm.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.diagnostics.SourceEventListener
import java.util.UUID
import androidx.media3.common.util.Log

internal class FrameworkMediaDrmFactory(
    private val deficiencyService: SourceEventListener,
    private val drmConfig: DrmConfig,
) : ExoMediaDrm.Provider {
    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        return try {
            val mediaDrm = FrameworkMediaDrm.newInstance(uuid)
            if (drmConfig is WidevineConfig) {
                // Skipped when preferredSecurityLevel is null, so the instance keeps the level it
                // started with.
                drmConfig.preferredSecurityLevel?.also { preferredSecurityLevel ->
                    try {
                        mediaDrm.setPropertyString("securityLevel", preferredSecurityLevel)
                    } catch (e: Exception) {
                        deficiencyService.onWarningCode(
                            SourceWarningCode.DrmSecurityLevelEnforcementFailed,
                            preferredSecurityLevel,
                        )
                    }
                }
            }
            mediaDrm
        } catch (e: UnsupportedDrmException) {
            Log.e("Player", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
            DummyExoMediaDrm()
        }
    }
}
