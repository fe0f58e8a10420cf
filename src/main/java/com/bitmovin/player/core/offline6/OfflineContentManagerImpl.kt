/*
 * Exposes the public offline content API as a thin pass-through layer: property reads and download
 * operations go to the download manager, license operations go to the DRM license manager, and
 * event subscriptions go to the offline event emitter. A released flag set by release() turns
 * later on, off and next calls into no-ops. The download and license operations do not check that
 * flag. release() raises the flag before it releases the license manager and then the download
 * manager.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.core.events.OfflineEventEmitter2
import kotlin.reflect.KClass

internal class OfflineContentManagerImpl(
    private val drmLicenseManager: OfflineDrmLicenseManager,
    private val downloadManager: OfflineDownloadManager,
    private val eventEmitter: OfflineEventEmitter2,
) : OfflineContentManager {

    override val offlineSourceConfig: OfflineSourceConfig
        get() = downloadManager.offlineSourceConfig

    override val remainingOfflineLicenseDuration: DrmLicenseInformation
        get() = drmLicenseManager.remainingOfflineLicenseDuration

    override val usedStorage: Long
        get() = downloadManager.usedStorage

    /**
     * Once set by release() this is never cleared, and only the four subscription methods read it.
     */
    private var released = false

    override fun <E : OfflineEvent> on(eventClass: KClass<E>, action: (E) -> Unit) {
        if (released) { return }

        eventEmitter.on(eventClass, action)
    }

    override fun <E : OfflineEvent> off(eventClass: KClass<E>, action: (E) -> Unit) {
        if (released) { return }

        eventEmitter.off(eventClass, action)
    }

    override fun <E : OfflineEvent> off(action: (E) -> Unit) {
        if (released) { return }

        eventEmitter.off(action)
    }

    override fun <E : OfflineEvent> next(eventClass: KClass<E>, action: (E) -> Unit) {
        if (released) { return }

        eventEmitter.next(eventClass, action)
    }

    @Throws(NoConnectionException::class)
    override fun process(offlineContentOptions: OfflineContentOptions) {
        downloadManager.process(offlineContentOptions)
    }

    override fun deleteAll() {
        downloadManager.deleteAll()
    }

    override fun suspend() {
        downloadManager.suspend()
    }

    override fun resume() {
        downloadManager.resume()
    }

    @Throws(NoConnectionException::class)
    override fun downloadLicense() {
        // downloadLicense and renewOfflineLicense make the same call and differ only in the
        // boolean passed: false here, true for renewal.
        drmLicenseManager.renewOfflineLicense(false)
    }

    @Throws(NoConnectionException::class)
    override fun renewOfflineLicense() {
        drmLicenseManager.renewOfflineLicense(true)
    }

    override fun releaseLicense() {
        drmLicenseManager.releaseLicense()
    }

    override fun release() {
        // Raised before either manager is released, so subscription calls are refused from this
        // point on.
        released = true
        drmLicenseManager.release()
        downloadManager.release()
    }

    override fun getOptions() {
        downloadManager.getOptions()
    }
}
