/*
 * Logs each DRM session manager error at debug level and turns it into a source error code, which
 * it reports to the deficiency service.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeysExpiredException
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.core.diagnostics.SourceEventListener

internal class DrmErrorHandler(
    private val deficiencyService: SourceEventListener,
) : DrmSessionEventListener {
    /**
     * Handles DRM errors.
     */
    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, error: Exception) {
        getDrmLogger().debug("DRM Session error: ", error)

        // The first matching branch wins. HTTP failures carry the response code as text, so a 403
        // becomes "403". Expired keys carry no extra data. Any other exception is reported as
        // DrmGeneral with its message, or an empty string when it has none.
        when (error) {
            is HttpDataSource.InvalidResponseCodeException -> {
                deficiencyService.onErrorCode(
                    SourceErrorCode.DrmRequestFailed,
                    error,
                    error.responseCode.toString(),
                )
            }
            is KeysExpiredException -> {
                deficiencyService.onErrorCode(SourceErrorCode.DrmKeyExpired, error)
            }
            else -> {
                deficiencyService.onErrorCode(SourceErrorCode.DrmGeneral, error, error.message ?: "")
            }
        }
    }
}
