package com.bitmovin.player.core.widevine

import android.util.Pair
import androidx.media3.common.Format
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.core.datasource2.HttpDataSourceFactory
import com.bitmovin.player.core.datasource2.MeasuringHttpDataSource
import com.bitmovin.player.core.datasource2.NetworkConfigDataSourceFactory
import com.bitmovin.player.core.diagnostics.SourceWarningListener

/**
 * Widevine license requests against the license server of the DRM config: the license callback of
 * streamed playback ([create]), and offline licenses (download, renewal, release, remaining
 * duration) through media3's [OfflineLicenseHelper].
 */
internal object WidevineLicenseService {
    /**
     * The license callback of a streamed source. Each request passes the config's message and
     * license callbacks, carries its HTTP headers, goes through the network config's preprocessing
     * and is reported to [transferEndListener] when done.
     */
    fun create(
        drmConfig: WidevineConfig,
        userAgent: String,
        transferEndListener: MeasuringHttpDataSource.TransferEndListener?,
        networkConfig: NetworkConfig?,
        warningListener: SourceWarningListener,
    ): MediaDrmCallback {
        // One request type is used for both layers, so the network config's preprocessing and the
        // transfer measurement see the same type.
        val requestType = HttpRequestType.DrmLicenseWidevine
        val dataSourceFactory = NetworkConfigDataSourceFactory(
            requestType,
            HttpDataSourceFactory(requestType, DefaultHttpDataSource.Factory().setUserAgent(userAgent), transferEndListener),
            networkConfig,
            warningListener,
        )
        // The headers are set once on the shared callback and go with every key request it makes.
        val httpCallback = HttpMediaDrmCallback(drmConfig.licenseUrl, dataSourceFactory).apply {
            drmConfig.httpHeaders?.forEach { (name, value) -> setKeyRequestProperty(name, value) }
        }
        return object : MediaDrmCallback {
            /**
             * Provisioning goes straight to the HTTP callback. The message and license callbacks
             * apply to key requests only.
             */
            override fun executeProvisionRequest(uuid: java.util.UUID, request: ExoMediaDrm.ProvisionRequest) =
                httpCallback.executeProvisionRequest(uuid, request)

            override fun executeKeyRequest(uuid: java.util.UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
                // Without a message callback, the original request bytes are sent unchanged.
                val message = drmConfig.prepareMessageCallback?.prepareMessage(request.data) ?: request.data
                // The request is rebuilt so the prepared body replaces its data while the original
                // server URL and request type are kept.
                val preparedRequest = ExoMediaDrm.KeyRequest(message, request.licenseServerUrl, request.requestType)
                val response = httpCallback.executeKeyRequest(uuid, preparedRequest)
                // The license callback receives the raw server response. Without one, that
                // response is returned as it is.
                return drmConfig.prepareLicenseCallback?.prepareLicense(response) ?: response
            }
        }
    }

    const val TAG = "WidevineLicenseService"

    const val LICENSE_RELEASE_FAILED = "Releasing the offline DRM license failed."

    private fun createHelper(
        licenseUrl: String?,
        userAgent: String,
        headers: Map<String, String>? = null,
    ): OfflineLicenseHelper {
        val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        // The headers become default request properties and are sent with every request of this
        // helper. Null sends none.
        if (headers != null) dataSourceFactory.setDefaultRequestProperties(headers)
        return OfflineLicenseHelper.newWidevineInstance(
            licenseUrl ?: "",
            dataSourceFactory,
            DrmSessionEventListener.EventDispatcher(),
        )
    }

    /**
     * Every offline call uses one short-lived helper. Because the function is inline, the block's
     * result or exception passes through unchanged.
     */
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
            // The helper is released in finally, so its DRM resources are freed whether the block
            // returns or throws.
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
        // The warning only reports the missing data. downloadLicense is still called, and its
        // result or exception reaches the caller.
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
