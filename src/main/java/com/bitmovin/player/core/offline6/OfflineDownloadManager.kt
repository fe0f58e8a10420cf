package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions

/**
 * The download side of one offline content, as the content manager forwards to it.
 */
internal interface OfflineDownloadManager {
    /**
     * The config used to play the downloaded content.
     */
    val offlineSourceConfig: OfflineSourceConfig
    val usedStorage: Long

    fun getOptions()

    /**
     * May throw NoConnectionException.
     */
    @Throws(NoConnectionException::class)
    fun process(offlineContentOptions: OfflineContentOptions)

    fun deleteAll()
    /**
     * Suspends this content's downloads.
     */
    fun suspend()
    /**
     * Resumes this content's downloads.
     */
    fun resume()
    fun release()
}
