/*
 * Starts DRM license updates for offline content when a download is added or completes. initialize
 * must run before any download callback, because startDrmUpdate uses the lateinit handler and user
 * agent and the failure listener uses the error callback. Each update task comes from
 * OfflineDrmUpdateTaskFactory and is posted to the IO handler. Its listener logs success and maps
 * failures to an error code plus message arguments for errorCallback. setDisabled suppresses both
 * triggers.
 */
package com.bitmovin.player.core.offline6

import android.os.Build
import android.os.Handler
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.offline.OfflineContent
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.drm.DrmSession
import java.io.IOException

/**
 * Triggers DRM updates, based on the progress of offline downloads.
 */
internal class OfflineDrmUpdater {
    /**
     * All three lateinit fields throw UninitializedPropertyAccessException if read before
     * initialize.
     */
    private lateinit var ioHandler: Handler
    private lateinit var userAgent: String
    private lateinit var errorCallback: (String, ErrorCode, Array<String>) -> Unit
    /**
     * Updates are enabled until setDisabled(true) is called.
     */
    private var disabled: Boolean = false

    /**
     * Calls this before using this class in order to setup the required callbacks.
     */
    fun initialize(
        ioHandler: Handler,
        userAgent: String,
        errorCallback: (String, ErrorCode, Array<String>) -> Unit,
    ) {
        this.ioHandler = ioHandler
        this.userAgent = userAgent
        this.errorCallback = errorCallback
    }

    fun onDownloadAdded(
        offlineContent: OfflineContent,
        download: Download,
    ) {
        // An added download triggers an update whatever its state, unlike onDownloadChanged.
        if (disabled) return

        // The request's stream keys go to the factory together with the content and user agent.
        val offlineOptions: List<StreamKey> = download.request.streamKeys
        startDrmUpdate(offlineContent, offlineOptions)
    }

    /**
     * Disables/ blocks DRM updates with this utility.
     *
     * @param disable True to block / disable updates.
     */
    fun setDisabled(disable: Boolean) {
        disabled = disable
    }

    fun onDownloadChanged(offlineContent: OfflineContent, download: Download) {
        // Only a change into the completed state triggers an update; progress, failure and other
        // states are ignored.
        if (!disabled && download.state == Download.STATE_COMPLETED) {
            val offlineOptions: List<StreamKey> = download.request.streamKeys
            startDrmUpdate(offlineContent, offlineOptions)
        }
    }

    private fun startDrmUpdate(offlineContent: OfflineContent, offlineOptions: List<StreamKey>) {
        // Below API 18 no task is created or posted, and no callback fires.
        if (EnvironmentUtil.buildSdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return
        }

        val updateTask =
            OfflineDrmUpdateTaskFactory.create(offlineContent, userAgent, offlineOptions)
        updateTask.setListener(updateCallback)
        // The task runs on the handler's thread, and its listener callbacks come from there.
        ioHandler.post(updateTask)
    }

    private val updateCallback = object : OfflineDrmUpdateTask.Listener {
        override fun onUpdateFinished(contentId: String, updated: Boolean) {
            Log.d(TAG, "Finished DRM update for $contentId")
        }

        override fun onUpdateFailed(contentId: String, exception: Exception) {
            // Maps the failure to an error code and arguments. A DRM session failure gives
            // DrmGeneral with the message, IO gives FileAccessDenied with the message, and
            // UnsupportedDrmException gives DrmUnsupported with no arguments. Anything else gives
            // General with no arguments. A null message becomes an empty string.
            val error: Pair<ErrorCode, Array<String>> = when (exception) {
                is DrmSession.DrmSessionException ->
                    SourceErrorCode.DrmGeneral to arrayOf(exception.message ?: "")

                is IOException ->
                    OfflineErrorCode.FileAccessDenied to arrayOf(exception.message ?: "")

                is UnsupportedDrmException ->
                    SourceErrorCode.DrmUnsupported to emptyArray()

                else ->
                    PlayerErrorCode.General to emptyArray()
            }

            errorCallback(contentId, error.first, error.second)
        }
    }

    companion object {
        private const val TAG = "Bitmovin"
    }
}
