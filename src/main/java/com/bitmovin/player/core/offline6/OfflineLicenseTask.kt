/*
 * Keeps the stored Widevine offline license of one downloaded content in line with its saved track
 * selections. run calls refreshDrmLicense and reports the outcome, or any exception, to the
 * optional Callback. refreshDrmLicense deletes the license when no tracks are selected, skips it
 * when both duration values are unlimited, renews it when the config allows, or else releases it
 * and fetches a new one; content without a license gets a fresh one. Fetching loads the DASH, HLS
 * or Smooth manifest through an optionally cache-backed data source factory, picks a Format with
 * DRM data and writes the resulting license data to the license file.
 */
package com.bitmovin.player.core.offline6

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.dash3.BitmovinDashManifestParser
import com.bitmovin.player.core.datasource2.DefaultHttpDataSourceFactory
import com.bitmovin.player.core.diagnostics.MessageListener
import com.bitmovin.player.core.diagnostics.OfflineWarningListener
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.widevine.WidevineLicenseService
import com.bitmovin.player.core.file.OfflineLicenseStore
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.offline3.OffThreadDownloadHelper
import com.bitmovin.player.core.offline3.ResourceIdentifierMapper
import com.bitmovin.player.core.offline3.offlineTrackTypes
import com.bitmovin.player.core.offline4.DownloadCacheRegistry
import com.bitmovin.player.core.runtime.buildMediaSource
import com.bitmovin.player.core.runtime.TimelineFactory
import com.bitmovin.player.core.tracks.TrackSelectionStorageFactory
import com.bitmovin.player.offline.OfflineContent
import androidx.media3.common.StreamKey
import androidx.media3.common.Format

/**
 * Handles the offline DRM license operations of an offline content.
 */
internal class OfflineLicenseTask(
    private val offlineContent: OfflineContent,
    private val userAgent: String,
    private val allowLicenseRemoval: Boolean = true,
    private val streamKeys: List<StreamKey>? = null,
    private val sourceWarningCallback: SourceWarningListener,
    private val sourceInfoCallback: MessageListener,
    private val offlineWarningCallback: OfflineWarningListener,
) : Runnable {

    /**
     * Receives the content ID together with either the result of refreshDrmLicense or the
     * exception that ended run.
     */
    interface Callback {
        fun onSuccess(contentId: String, isDrmDownload: Boolean)
        fun onError(contentId: String, error: Exception)
    }

    /**
     * Null until setListener is called; run then still does its work but reports nothing.
     */
    private var callback: Callback? = null

    fun setListener(listener: Callback?) {
        callback = listener
    }

    /**
     * Runs synchronously on the calling thread, including the blocking manifest loads and license
     * requests made by the helpers below.
     */
    override fun run() {
        try {
            // Refresh the license of the offline content
            val isDrmDownload = refreshDrmLicense()

            // isDrmDownload is true when a license was renewed, refetched or written, or when an
            // existing one was deleted; it is false for non-Widevine content, a skipped update or
            // no Format found.
            callback?.onSuccess(offlineContent.contentID, isDrmDownload)
        } catch (e: Exception) {
            // Any Exception from the helpers, such as network or parse failures, is printed and
            // forwarded instead of being rethrown; Errors still propagate.
            e.printStackTrace()
            callback?.onError(offlineContent.contentID, e)
        }
    }

    /**
     * Removes, renews, refetches or creates the offline license.
     */
    fun refreshDrmLicense(): Boolean {
        val drmConfig = offlineContent.sourceConfig.drmConfig
        // Only Widevine is handled; a DRM config with any other UUID is reported as a non-DRM
        // download.
        if (drmConfig == null || drmConfig.uuid != WidevineConfig.UUID) {
            // No Widevine/DRM needed -> report early
            return false
        }

        val trackSelectionsStorage =
            TrackSelectionStorageFactory.create(DownloadContentUtils.getLicenseDirectory(offlineContent))
        // Loads the stored selections for the offline track types; when allowLicenseRemoval is
        // true, the !! below throws if load returned null, and run turns that into onError.
        val trackSelections = trackSelectionsStorage.load(*offlineTrackTypes)

        val file = OfflineLicenseStore(DownloadContentUtils.getLicenseFile(offlineContent))
        // May be null when no license was stored; an empty array is treated like null by the
        // update check below.
        val existingLicense = file.read()

        // An empty selection means nothing is kept offline, so the license file is deleted; the
        // result is true only if a license existed before.
        if (allowLicenseRemoval && trackSelections!!.isEmpty()) {
            sourceInfoCallback.onMessage("Removing offline license")
            file.delete()
            return existingLicense != null
        }

        // Lazy, so the cache is opened only on the paths that fetch a license, not when deleting,
        // skipping or renewing.
        val cache = lazy {
            DownloadCacheRegistry.getOrCreateCache(DownloadContentUtils.getCacheDirectory(offlineContent))
        }

        // Check if existing offline license can be updated
        if (existingLicense != null && existingLicense.isNotEmpty()) {
            // Asks the license service for the duration pair of the stored license, using the
            // configured license URL.
            val licenseDuration = WidevineLicenseService.getLicenseDuration(existingLicense, drmConfig.licenseUrl, userAgent)
            // Both values must equal Long.MAX_VALUE to skip; for example a pair of (MAX_VALUE,
            // 3600) falls through to renewal or refetching.
            if (getPairFirst(licenseDuration) == Long.MAX_VALUE && getPairSecond(licenseDuration) == Long.MAX_VALUE) {
                sourceInfoCallback.onMessage("Skip license update because of enough remaining license duration")
                return false
            } else if (drmConfig.isLicenseRenewable) {
                sourceInfoCallback.onMessage("Renew existing DRM license")
                WidevineLicenseService.renewLicense(existingLicense, drmConfig, userAgent, sourceWarningCallback)
                return true
            } else {
                try {
                    // A non-renewable license is released before a new one is fetched
                    sourceInfoCallback.onMessage("Release DRM license")
                    WidevineLicenseService.releaseLicense(existingLicense, drmConfig, userAgent, sourceWarningCallback)
                } catch (e: androidx.media3.exoplayer.drm.DrmSession.DrmSessionException) {
                    // A failed release is reported and a new license is fetched anyway
                    logger.error(WidevineLicenseService.TAG, e)
                    // Only DrmSessionException is caught here and turned into a
                    // DrmLicenseReleaseFailed warning; other exceptions from releaseLicense escape
                    // to run.
                    offlineWarningCallback.onWarning(
                        OfflineWarningCode.DrmLicenseReleaseFailed,
                        "${WidevineLicenseService.TAG} Reason: ${e.message}",
                    )
                    e.printStackTrace()
                }

                sourceInfoCallback.onMessage("Refetch DRM license")
                // This branch returns true even when fetchAndStoreLicense finds no Format and
                // writes nothing, unlike the new-license branch, which returns its result.
                fetchAndStoreLicense(
                    drmConfig,
                    file,
                    streamKeys,
                    createDataSourceFactory(cache.value, offlineContent.resourceIdentifierCallback),
                )
                return true
            }
        } else {
            // No license available yet, create a new offline license
            return fetchAndStoreLicense(
                drmConfig,
                file,
                streamKeys,
                createDataSourceFactory(cache.value, offlineContent.resourceIdentifierCallback),
            )
        }
    }

    /**
     * Only the first stream key chooses the representation; a null or empty list leads to a
     * source-wide DRM format lookup. Returns false without touching the file when no Format was
     * found.
     */
    private fun fetchAndStoreLicense(
        drmConfig: DrmConfig,
        file: OfflineLicenseStore,
        streamKeys: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory,
    ): Boolean {
        val source = createSource(offlineContent.sourceConfig, streamKeys?.firstOrNull(), dataSourceFactory)

        if (source != null) {
            // If the license service throws, the exception leaves before file.write, so the stored
            // file stays as it was.
            val licenseData = WidevineLicenseService.createLicenseData(source, drmConfig, userAgent, sourceWarningCallback)
            file.write(licenseData)
            return true
        }

        return false
    }

    /**
     * Parses sourceConfig.url with SsManifestParser in a blocking load; createSource uses it for
     * SourceType.Smooth.
     */
    private fun loadHlsPlaylist(sourceConfig: SourceConfig, dataSourceFactory: DataSource.Factory): androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest {
        val playlist = ParsingLoadable.load(
            dataSourceFactory.createDataSource(), androidx.media3.exoplayer.smoothstreaming.manifest.SsManifestParser(),
            Uri.parse(sourceConfig.url), 4,
        )
        return playlist
    }

    /**
     * Blocking load of the DASH manifest; the parser gets sourceWarningCallback so it can report
     * warnings while parsing.
     */
    private fun loadDashManifest(sourceConfig: SourceConfig, dataSourceFactory: DataSource.Factory): DashManifest {
        val manifest = ParsingLoadable.load(
            dataSourceFactory.createDataSource(),
            BitmovinDashManifestParser(sourceWarningCallback),
            Uri.parse(sourceConfig.url), 4,
        )

        return manifest
    }

    private fun createSource(
        sourceConfig: SourceConfig,
        streamKeys: StreamKey?,
        dataSourceFactory: DataSource.Factory,
    ): Format? {
        // Types other than Dash, Hls and Smooth yield null, which makes fetchAndStoreLicense
        // return false.
        return when (sourceConfig.type) {
            SourceType.Dash -> {
                val dashManifest = loadDashManifest(sourceConfig, dataSourceFactory)

                createDashSource(dashManifest, streamKeys, dataSourceFactory)
            }
            SourceType.Hls -> {
                // The download helper is prepared to find a format carrying DRM data
                runWithDownloadHelper(sourceConfig, streamKeys?.let { listOf(it) }, dataSourceFactory) { downloadHelper ->
                    if (downloadHelper.waitUntilPrepared(5.0)) {
                        // Takes the first DRM format across all periods of the prepared helper;
                        // the result is null if the inner helper is absent or no format carries
                        // DRM data.
                        downloadHelper.downloadHelper?.selectOfflineFormat()
                    } else {
                        // Preparation did not finish within the wait, so a warning is sent and
                        // null is returned; no license is written.
                        logger.warn("Failed to fetch asset data for DRM download")
                        sourceWarningCallback.onWarning(
                            SourceWarningCode.General,
                            "Failed to fetch asset data for DRM download",
                        )
                        null
                    }
                }
            }
            SourceType.Smooth -> {
                // Takes the first format with DRM data across all stream elements of the loaded
                // manifest.
                val playlist = loadHlsPlaylist(sourceConfig, dataSourceFactory)

                playlist.selectHlsFormat()
            }
            else -> null
        }
    }

    /**
     * Selects the format carrying the DRM data of a DASH manifest.
     */
    private fun createDashSource(
        manifest: DashManifest,
        streamKeys: StreamKey?,
        dataSourceFactory: DataSource.Factory,
    ): Format? {
        // Use the representation of the stream key if one is given
        return if (streamKeys != null) {
            createDashTrackSource(manifest, streamKeys, dataSourceFactory)
        } else {
            // Otherwise load the format with DRM data of the first period
            DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), manifest.getPeriod(0))
        }
    }

    /**
     * Loads the sample format of the stream key's representation, combined with the manifest format.
     *
     * @return the representation's manifest format if no sample format could be loaded
     */
    private fun createDashTrackSource(
        manifest: DashManifest,
        streamKey: StreamKey,
        dataSourceFactory: DataSource.Factory,
    ): Format? {
        // The stream key must index a valid period, adaptation set and representation, otherwise
        // this lookup throws.
        val representation = manifest.getRepresentationFor(streamKey)
        return DashUtil.loadSampleFormat(
            dataSourceFactory.createDataSource(),
            manifest.getAdaptationSetId(streamKey), representation,
        )?.withManifestFormatInfo(representation.format) ?: representation.format
    }

    /**
     * Utility shim to access DownloadHelper for DRM HLS sources.
     */
    private fun <T> runWithDownloadHelper(
        sourceConfig: SourceConfig,
        streamKeys: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory,
        downloadTask: (OffThreadDownloadHelper) -> T,
    ): T {
        // Create a media source for the whole file
        val mediaItem = sourceConfig.buildMediaSource(streamKeys, PlayerConfig())

        // Prepare a download helper to retrieve the DRM data
        val downloadHelper = TimelineFactory.create()
            .createEventFactory()

        // use closes the helper once downloadTask returns or throws, so the task has to finish all
        // its work with the helper inside this block. Chunkless preparation is turned off, so
        // preparing loads media chunks to read the formats rather than relying on playlist
        // information alone.
        downloadHelper.use { helper ->
            helper.createAndPrepareDownloadHandler(
                mediaItem,
                HlsMediaSource.Factory(DefaultHlsDataSourceFactory(dataSourceFactory))
                    .setAllowChunklessPreparation(false)
                    .createMediaSource(mediaItem),
            )

            val task = downloadTask(helper)
            return task
        }
    }

    /**
     * Wraps the HTTP factory in a CacheDataSource.Factory when a cache is given, so reads are
     * served from cached data and fall back to HTTP. Cache keys come from the resource identifier
     * callback when it is set, otherwise the default keys of CacheDataSource apply.
     */
    private fun createDataSourceFactory(cache: androidx.media3.datasource.cache.Cache?, callback: ResourceIdentifierCallback?): DataSource.Factory {
        var dataSourceFactory: DataSource.Factory =
            DefaultHttpDataSourceFactory(
                userAgent,
                null,
                sourceWarningCallback,
            )

        if (cache != null) {
            dataSourceFactory = androidx.media3.datasource.cache.CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(dataSourceFactory)
                .apply {
                    if (callback != null) {
                        setCacheKeyFactory(
                            ResourceIdentifierMapper.createResolver(callback),
                        )
                    }
                }
        }

        return dataSourceFactory
    }
}
