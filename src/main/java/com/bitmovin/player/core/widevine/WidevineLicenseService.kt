package com.bitmovin.player.core.widevine

import android.util.Pair
import androidx.media3.common.Format
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.core.diagnostics.SourceWarningListener

/**
 * Offline Widevine license requests (download, renewal, release, remaining duration) through
 * media3's [OfflineLicenseHelper], against the license server of the DRM config.
 */
internal object WidevineLicenseService {
    const val LICENSE_RELEASE_FAILED = "Releasing the offline DRM license failed."

    private fun createHelper(
        licenseUrl: String?,
        userAgent: String,
        headers: Map<String, String>? = null,
    ): OfflineLicenseHelper {
        val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        if (headers != null) dataSourceFactory.setDefaultRequestProperties(headers)
        return OfflineLicenseHelper.newWidevineInstance(
            licenseUrl ?: "",
            dataSourceFactory,
            DrmSessionEventListener.EventDispatcher(),
        )
    }

    private inline fun <T> withHelper(
        licenseUrl: String?,
        userAgent: String,
        headers: Map<String, String>?,
        block: (OfflineLicenseHelper) -> T,
    ): T {
        val helper = createHelper(licenseUrl, userAgent, headers)
        try {
            return block(helper)
        } finally {
            helper.release()
        }
    }

    /** Downloads an offline license for [format], which carries the DRM init data; returns its key set id. */
    @Throws(DrmSession.DrmSessionException::class)
    fun createLicenseData(
        format: Format,
        drmConfig: DrmConfig,
        userAgent: String,
        warningListener: SourceWarningListener,
    ): ByteArray = withHelper(drmConfig.licenseUrl, userAgent, drmConfig.httpHeaders) {
        if (format.drmInitData == null) {
            warningListener.onWarning(SourceWarningCode.General, "The content carries no DRM init data")
        }
        it.downloadLicense(format)
    }

    @Throws(DrmSession.DrmSessionException::class)
    fun renewLicense(
        licenseId: ByteArray,
        drmConfig: DrmConfig,
        userAgent: String,
        warningListener: SourceWarningListener,
    ): ByteArray = withHelper(drmConfig.licenseUrl, userAgent, drmConfig.httpHeaders) { it.renewLicense(licenseId) }

    @Throws(DrmSession.DrmSessionException::class)
    fun releaseLicense(
        licenseId: ByteArray,
        drmConfig: DrmConfig,
        userAgent: String,
        warningListener: SourceWarningListener,
    ) = withHelper(drmConfig.licenseUrl, userAgent, drmConfig.httpHeaders) { it.releaseLicense(licenseId) }

    /** The remaining license and playback durations of the stored license, in seconds. */
    @Throws(DrmSession.DrmSessionException::class)
    fun getLicenseDuration(licenseId: ByteArray, licenseUrl: String?, userAgent: String): Pair<Long, Long> =
        withHelper(licenseUrl, userAgent, null) { it.getLicenseDurationRemainingSec(licenseId) }
}
