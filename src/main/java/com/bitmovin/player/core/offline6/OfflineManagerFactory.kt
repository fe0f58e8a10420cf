/*
 * Holds process-wide offline state in top-level members: the chosen download service class, one
 * shared scope provider and the current OfflineConfig. createOfflineContentManager wires an event
 * emitter, the content description, a connectivity checker, a DRM license manager and a download
 * manager into one OfflineContentManagerImpl, sharing the emitter, checker and scope between both
 * managers. The service class can be fixed only once, and reading serviceClass before any call to
 * setDownloadServiceClass locks in the default service.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import android.os.Handler
import com.bitmovin.player.api.offline.OfflineConfig
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.OfflineEventEmitter
import android.content.Intent
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.bitmovin.player.offline.service.OfflineDownloadManagerImpl
import androidx.media3.common.util.Util

/**
 * Null until setDownloadServiceClass runs or serviceClass is first read.
 */
private var configuredDownloadServiceClass: Class<out BitmovinDownloadService>? = null

/**
 * Shared by the managers of every content manager created in this process.
 */
private val scopeProvider: ScopeProvider = ScopeProvider.create()

private var currentOfflineConfig: OfflineConfig = OfflineConfig()

// Falls back to the default service and fixes it as the configured one
public val serviceClass: Class<out BitmovinDownloadService>
    get() = configuredDownloadServiceClass
        ?: BitmovinDownloadService::class.java.also { configuredDownloadServiceClass = it }

public fun setDownloadServiceClass(downloadServiceClass: Class<out BitmovinDownloadService>) {
    val currentServiceClass = configuredDownloadServiceClass
    // Setting the same class twice passes; after serviceClass has returned the default, setting
    // another class throws IllegalArgumentException.
    require(currentServiceClass == null || currentServiceClass == downloadServiceClass) {
        "Using different download services is not allowed. Already set to ${configuredDownloadServiceClass?.simpleName}"
    }
    configuredDownloadServiceClass = downloadServiceClass
}

/**
 * Creates an [OfflineContentManager] from a [SourceConfig].
 */
public fun createOfflineContentManager(
    sourceConfig: SourceConfig,
    location: String,
    id: String,
    listener: OfflineContentManagerListener,
    context: Context,
    identifierCallback: ResourceIdentifierCallback?,
): OfflineContentManager {
    val eventEmitter = OfflineEventEmitter(Handler(context.mainLooper))
    // The error listener is registered on the emitter before either manager exists.
    eventEmitter.registerErrorListener(sourceConfig, listener)

    val offlineContent = OfflineContent(sourceConfig, location, id, identifierCallback)

    val connectivityChecker = ConnectivityChecker(context)
    val drmLicenseManager = DefaultOfflineDrmLicenseManager(
        offlineContent,
        listener,
        eventEmitter,
        context,
        connectivityChecker,
        scopeProvider,
    )
    // Passing serviceClass here fixes the default service if none was configured, so a later
    // setDownloadServiceClass with a different class fails.
    val downloadManager = OfflineDownloadManagerImpl(
        offlineContent,
        listener,
        eventEmitter,
        context,
        serviceClass,
        connectivityChecker,
        drmLicenseManager::getRemainingOfflineLicenseDuration,
        scopeProvider,
    )

    return OfflineContentManagerImpl(drmLicenseManager, downloadManager, eventEmitter)
}

public fun updateOfflineConfig(context: Context, offlineConfig: OfflineConfig) {
    // The stored config is updated before the service is asked to reload.
    currentOfflineConfig = offlineConfig

    val serviceIntent = Intent(context, serviceClass)
    serviceIntent.action = "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION"
    serviceIntent.putExtra("foreground", true)
    // Util.startForegroundService starts a foreground service on API 26 and later and a plain
    // service below that.
    Util.startForegroundService(context, serviceIntent)
}

/**
 * Returns a default OfflineConfig until updateOfflineConfig is first called.
 */
public fun getOfflineConfig(): OfflineConfig = currentOfflineConfig
