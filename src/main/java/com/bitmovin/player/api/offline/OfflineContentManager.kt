package com.bitmovin.player.api.offline

import android.content.Context
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.offline6.createOfflineContentManager
import com.bitmovin.player.core.offline6.getOfflineConfig
import kotlin.reflect.KClass

/**
 * Downloads one source for offline playback and manages its DRM license. Results reach the
 * [OfflineContentManagerListener] it was created with.
 */
interface OfflineContentManager {
    /** The config that plays the downloaded content. */
    val offlineSourceConfig: OfflineSourceConfig

    /**
     * Both durations are in seconds, as DrmLicenseInformation defines them.
     */
    val remainingOfflineLicenseDuration: DrmLicenseInformation

    /** Bytes the downloaded content takes on disk. */
    val usedStorage: Long

    fun <E : OfflineEvent> on(eventClass: KClass<E>, action: (E) -> Unit)
    fun <E : OfflineEvent> off(eventClass: KClass<E>, action: (E) -> Unit)
    /**
     * Unlike the overload above, this one takes no event class.
     */
    fun <E : OfflineEvent> off(action: (E) -> Unit)
    fun <E : OfflineEvent> next(eventClass: KClass<E>, action: (E) -> Unit)

    /** Fetches the offline options; they arrive through [OfflineContentManagerListener.onOptionsAvailable]. */
    fun getOptions()

    /** Carries out the actions set on the entries of [offlineContentOptions]. */
    fun process(offlineContentOptions: OfflineContentOptions)

    fun deleteAll()
    fun suspend()
    fun resume()
    fun downloadLicense()
    fun renewOfflineLicense()
    fun releaseLicense()
    fun release()

    companion object {
        /** Settings shared by every offline download. */
        @JvmStatic
        val offlineConfig: OfflineConfig
            get() = getOfflineConfig()

        /**
         * A manager for [sourceConfig], storing its files under [location] in a folder named [id].
         */
        @JvmStatic
        @JvmOverloads
        fun getOfflineContentManager(
            sourceConfig: SourceConfig,
            location: String,
            id: String,
            listener: OfflineContentManagerListener,
            context: Context,
            resourceIdentifierCallback: ResourceIdentifierCallback? = null,
        ): OfflineContentManager = createOfflineContentManager(
            sourceConfig,
            location,
            id,
            listener,
            context,
            resourceIdentifierCallback,
        )
    }
}
