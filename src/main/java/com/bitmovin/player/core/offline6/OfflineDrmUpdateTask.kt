package com.bitmovin.player.core.offline6

import android.net.Uri
import androidx.media3.common.Format
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.drm.DrmSession
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.diagnostics.MessageListener
import com.bitmovin.player.core.diagnostics.OfflineWarningListener
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.file.OfflineLicenseStore
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.widevine.WidevineLicenseService
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException

/**
 * Fetches or renews the offline Widevine license of an [OfflineContent] and stores its key set id
 * in the content's license file. With [renew] a stored renewable license is renewed; otherwise a
 * stored license is released and a new one is fetched. Blocking: run it off the main thread.
 */
internal class OfflineDrmUpdateTask(
    private val offlineContent: OfflineContent,
    private val userAgent: String,
    private val renew: Boolean,
    private val streamKeys: List<StreamKey>?,
    private val sourceWarningCallbackAdapter: SourceWarningListener,
    private val errorCallback: MessageListener,
    private val offlineWarningCallbackAdapter: OfflineWarningListener,
) : Runnable {

    /** Told, on the thread that runs the task, how a [run] ended. */
    interface Listener {
        fun onUpdateFinished(contentId: String, updated: Boolean)
        fun onUpdateFailed(contentId: String, exception: Exception)
    }

    /**
     * When null, the outcome of run is dropped.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Runs [update] and hands its result, or its failure, to the listener. */
    override fun run() {
        // Any exception ends up in onUpdateFailed. That includes one thrown by onUpdateFinished,
        // in which case the listener hears both.
        try {
            val updated = update()
            listener?.onUpdateFinished(offlineContent.contentID, updated)
        } catch (e: Exception) {
            listener?.onUpdateFailed(offlineContent.contentID, e)
        }
    }
    /** Returns true when a license was fetched or renewed, false when the content needs none. */
    @Throws(DrmSession.DrmSessionException::class, IOException::class)
    fun update(): Boolean {
        val drmConfig = offlineContent.sourceConfig.drmConfig
        // Only Widevine is handled. No DRM or another DRM system means nothing to do, and false is
        // returned.
        if (drmConfig == null || drmConfig.uuid != WidevineConfig.UUID) return false

        val store = OfflineLicenseStore(DownloadContentUtils.getDrmLicenseFile(offlineContent))
        val existingLicense = store.read()
        // An empty stored key set id counts as no license.
        if (existingLicense != null && existingLicense.isNotEmpty()) {
            // A renewal happens only when it is asked for and the config allows it. Otherwise the
            // stored license is released and a new one is fetched below.
            if (renew && drmConfig.isLicenseRenewable) {
                errorCallback.onMessage("Renew existing DRM license")
                // The renewed key set id replaces the stored one. A failed renewal propagates, and
                // the stored license stays.
                store.write(
                    WidevineLicenseService.renewLicense(existingLicense, drmConfig, userAgent, sourceWarningCallbackAdapter),
                )
                return true
            }
            // Only a DRM session failure of the release is caught. Other failures propagate and no
            // new license is fetched.
            try {
                errorCallback.onMessage("Release DRM license")
                WidevineLicenseService.releaseLicense(existingLicense, drmConfig, userAgent, sourceWarningCallbackAdapter)
            } catch (e: DrmSession.DrmSessionException) {
                // A failed release is reported and a new license is fetched anyway.
                offlineWarningCallbackAdapter.onWarning(
                    OfflineWarningCode.DrmLicenseReleaseFailed,
                    "${WidevineLicenseService.LICENSE_RELEASE_FAILED} Reason: ${e.message}",
                )
            }
        }

        errorCallback.onMessage("Fetch DRM license")
        // A null format, for a non-DASH source or no DRM init data, ends the task with false and
        // without writing.
        val format = loadDrmFormat() ?: return false
        store.write(WidevineLicenseService.createLicenseData(format, drmConfig, userAgent, sourceWarningCallbackAdapter))
        return true
    }

    /** The format carrying the DRM init data, read from the DASH manifest; null for other sources. */
    private fun loadDrmFormat(): Format? {
        val sourceConfig = offlineContent.sourceConfig
        if (sourceConfig.type != SourceType.Dash) {
            sourceWarningCallbackAdapter.onWarning(
                SourceWarningCode.General,
                "Offline DRM licenses are fetched for DASH sources only",
            )
            return null
        }
        // Loads the manifest over the network and blocks the calling thread.
        val dataSource = DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource()
        val manifest = DashUtil.loadManifest(dataSource, Uri.parse(sourceConfig.url))
        // The first stream key picks the period and the representation. Without keys, the first
        // period is used.
        val streamKey = streamKeys?.firstOrNull()
        val period = manifest.getPeriod(streamKey?.periodIndex ?: 0)
        if (streamKey != null) {
            // The chosen representation's format is used only if it carries DRM init data.
            // Otherwise the period is searched for one, which may return null.
            val format = period.adaptationSets[streamKey.groupIndex].representations[streamKey.streamIndex].format
            if (format.drmInitData != null) return format
        }
        return DashUtil.loadFormatWithDrmInitData(dataSource, period)
    }
}

/**
 * Creates the DRM update that follows a download; its messages and warnings go to the log.
 */
internal object OfflineDrmUpdateTaskFactory {
    /**
     * With renew false, a stored license is always released and replaced by a newly fetched one.
     */
    fun create(offlineContent: OfflineContent, userAgent: String, streamKeys: List<StreamKey>): OfflineDrmUpdateTask =
        OfflineDrmUpdateTask(
            offlineContent,
            userAgent,
            false,
            streamKeys,
            sourceWarningCallbackAdapter = { code, message -> OfflineLogging.logger.warn("$code: $message") },
            errorCallback = { message -> OfflineLogging.logger.info(message) },
            offlineWarningCallbackAdapter = { code, message -> OfflineLogging.logger.warn("$code: $message") },
        )
}
