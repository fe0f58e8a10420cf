/*
 * Declares the callbacks an OfflineContentManager reports to. Each one passes the SourceConfig it
 * concerns, so a single listener can serve several managers.
 */
package com.bitmovin.player.api.offline

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceConfig

/** Receives the results of an [OfflineContentManager], each tagged with its source. */
interface OfflineContentManagerListener {
    fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions)
    fun onError(sourceConfig: SourceConfig, errorEvent: ErrorEvent)
    fun onProgress(sourceConfig: SourceConfig, progress: Float)
    /**
     * Delivers the result of OfflineContentManager.getOptions.
     */
    fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions)
    fun onDrmLicenseUpdated(sourceConfig: SourceConfig)
    fun onSuspended(sourceConfig: SourceConfig)
    fun onResumed(sourceConfig: SourceConfig)
}
