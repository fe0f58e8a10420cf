/*
 * Manages the offline DRM license of a single OfflineContent. It reads the stored license id to
 * report the remaining duration, releases the license through the Widevine service and deletes the
 * stored copy, and renews the license in a background job. Every public method is synchronized and
 * first checks the released flag, so after release any further call throws IllegalStateException.
 * Renewal launches on the main scope and runs OfflineDrmUpdateTask on the IO dispatcher. Failures
 * become OfflineEvent errors or warnings on the emitter, while a successful update or release
 * tells the listener with the content's source config.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.exception.DrmSessionException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.diagnostics.ErrorMessageFormatter
import com.bitmovin.player.core.diagnostics.MessageListener
import com.bitmovin.player.core.diagnostics.toOfflineWarningCode
import com.bitmovin.player.core.events.OfflineEventEmitter
import com.bitmovin.player.core.file.OfflineLicenseStore
import com.bitmovin.player.core.file.createSource
import com.bitmovin.player.core.offline3.ContentKeyProvider
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.widevine.WidevineLicenseService
import com.bitmovin.player.offline.OfflineContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.UnsupportedDrmException as MediaUnsupportedDrmException
import java.io.IOException

/**
 * Implements an [OfflineDrmLicenseManager] for an [OfflineContent] including errors thrown according
 * to the common interface.
 */
internal class DefaultOfflineDrmLicenseManager(
    private val offlineContent: OfflineContent,
    private var listener: OfflineContentManagerListener?,
    private val eventEmitter: OfflineEventEmitter,
    context: Context,
    private val networkConnectionStateProvider: ConnectivityChecker,
    private val scopeProvider: ScopeProvider,
) : OfflineDrmLicenseManager {

    /**
     * Kept as the application context so it can be nulled on release; getContext then throws
     * instead of returning a stale context.
     */
    private var context: Context? = context.applicationContext
    /**
     * Created once from the context at construction and shared by every Widevine call and update
     * task of this instance.
     */
    private val contentKey = ContentKeyProvider.create(getContext())
    /**
     * Holds only the latest renewal, so a new renewOfflineLicense call can cancel an earlier one
     * that is still running.
     */
    private var renewJob: Job? = null
    private val scope = scopeProvider.createMainScope("OfflineDrmLicenseManager")

    /**
     * Set once by release and never reset; read by checkNotReleased and by notifyIfActive.
     */
    private var released = false

    @Synchronized
    override fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation {
        checkNotReleased()
        // If the license file holds no id, getLicenseInformation reports 0 and 0, but only when a
        // DRM config exists.
        return getLicenseInformation(
            OfflineLicenseStore(DownloadContentUtils.getDrmLicenseFile(offlineContent)).read(),
        )
    }

    @Synchronized
    override fun release() {
        checkNotReleased()

        released = true
        // Cancelling the scope also stops a pending renewJob; the ensureActive calls in updateDrm
        // keep that cancelled job from emitting errors.
        scope.cancel()

        context = null
        listener = null
    }

    @Synchronized
    override fun releaseLicense() {
        checkNotReleased()

        try {
            val offlineApi = createSource(DownloadContentUtils.getDrmLicenseFile(offlineContent))
            // With no stored license id the method returns quietly, with no event and no listener
            // call.
            val licenseId = offlineApi.read() ?: return

            val drmConfig = offlineContent.sourceConfig.drmConfig
            // Without a DRM config an error is emitted and the stored license file is left in
            // place.
            if (drmConfig == null) {
                val errorCode = OfflineErrorCode.DrmUnsupported
                val msg = ErrorMessageFormatter.format(getContext(), errorCode)
                eventEmitter.emit(OfflineEvent.Error(errorCode, msg))
                return
            }

            // A failed remote release is only a warning: execution continues, so the local license
            // file is still deleted and the listener notified.
            try {
                WidevineLicenseService.releaseLicense(
                    licenseId,
                    drmConfig,
                    contentKey,
                    OfflineLogging.SourceWarningCallbackAdapter(sourceWarningCallback),
                )
            } catch (e: DrmSession.DrmSessionException) {
                eventEmitter.emit(
                    OfflineEvent.Warning(
                        OfflineWarningCode.DrmLicenseReleaseFailed,
                        "${WidevineLicenseService.LICENSE_RELEASE_FAILED} Reason: ${e.message}",
                    ),
                )
                OfflineLogging.logger.error(WidevineLicenseService.LICENSE_RELEASE_FAILED, e)
                e.printStackTrace()
            }

            // Deletion happens whether or not the remote release succeeded.
            offlineApi.delete()
            notifyLicenseUpdated()
        } catch (e: MediaUnsupportedDrmException) {
            val errorCode = OfflineErrorCode.DrmGeneral
            val format = ErrorMessageFormatter.format(
                getContext(),
                errorCode,
                e.message ?: "",
            )
            eventEmitter.emit(OfflineEvent.Error(errorCode, format, e))
        } catch (e: IOException) {
            // Read or delete failures are reported with the content folder path as the message
            // argument.
            val errorCode = OfflineErrorCode.FileAccessDenied
            val format = ErrorMessageFormatter.format(
                getContext(),
                errorCode,
                DownloadContentUtils.getContentFolder(offlineContent).path,
            )
            eventEmitter.emit(OfflineEvent.Error(errorCode, format))
        }
    }

    @Synchronized
    @Throws(NoConnectionException::class)
    override fun renewOfflineLicense(force: Boolean) {
        checkNotReleased()

        // Checked before the old job is cancelled, so a call without network throws and leaves any
        // running renewal untouched.
        if (!networkConnectionStateProvider.isNetworkAvailable()) {
            throw NoConnectionException("No network connection available")
        }

        renewJob?.cancel()
        // Launched on the main scope; updateDrm itself moves the blocking update work to the IO
        // dispatcher.
        renewJob = scope.launch { updateDrm(force) }
    }

    @Synchronized
    fun getLicenseInformation(licenseId: ByteArray?): DrmLicenseInformation {
        checkNotReleased()

        try {
            // The config check comes before the null check on licenseId, so missing DRM config
            // throws even when no license is stored.
            val drmConfig = offlineContent.sourceConfig.drmConfig
                ?: throw UnsupportedDrmException("Only Widevine DRM protection is supported")

            if (licenseId == null) {
                return DrmLicenseInformation(0, 0)
            }

            // The first value of the pair is passed as the first DrmLicenseInformation argument
            // and the second as the second, in that order.
            val licenseDurationRemainingSec =
                WidevineLicenseService.getLicenseDuration(licenseId, drmConfig.licenseUrl, contentKey)

            return DrmLicenseInformation(
                licenseDurationRemainingSec.first,
                licenseDurationRemainingSec.second,
            )
        } catch (e: DrmSession.DrmSessionException) {
            // Media3 exceptions are rethrown as the API exception types, carrying only their
            // cause.
            throw DrmSessionException(e.cause)
        } catch (e: MediaUnsupportedDrmException) {
            throw UnsupportedDrmException(e.cause)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun updateDrm(force: Boolean) {
        try {
            // The task does blocking work, so it runs on the IO dispatcher; it returns whether the
            // license was actually updated.
            val updated = withContext(scopeProvider.dispatchers.io) {
                OfflineDrmUpdateTask(
                    offlineContent,
                    contentKey,
                    force,
                    null,
                    sourceWarningCallbackAdapter = OfflineLogging.SourceWarningCallbackAdapter(
                        sourceWarningCallback,
                    ),
                    errorCallback = errorCallback,
                    offlineWarningCallbackAdapter = OfflineLogging.OfflineWarningCallbackAdapter(
                        offlineWarningCallback,
                    ),
                ).update()
            }

            if (updated) {
                // Re-checks released so the listener is only notified while this manager is still
                // active.
                notifyIfActive()
            }
        } catch (e: DrmSession.DrmSessionException) {
            // Throws CancellationException if a newer renewal or release cancelled this job, so a
            // cancelled update emits no error and never reaches getContext after release.
            currentCoroutineContext().ensureActive()
            val errorCode = OfflineErrorCode.DrmGeneral
            val format = ErrorMessageFormatter.format(
                getContext(),
                errorCode,
                e.message ?: "",
            )
            eventEmitter.emit(OfflineEvent.Error(errorCode, format, e))
        } catch (e: IOException) {
            currentCoroutineContext().ensureActive()
            val errorCode = OfflineErrorCode.FileAccessDenied
            val format = ErrorMessageFormatter.format(
                getContext(),
                errorCode,
                DownloadContentUtils.getContentFolder(offlineContent).path,
            )
            eventEmitter.emit(OfflineEvent.Error(errorCode, format))
        } catch (e: MediaUnsupportedDrmException) {
            currentCoroutineContext().ensureActive()
            val errorCode = OfflineErrorCode.DrmUnsupported
            val msg = ErrorMessageFormatter.format(getContext(), errorCode)
            eventEmitter.emit(OfflineEvent.Error(errorCode, msg, e))
        } catch (e: InterruptedException) {
            eventEmitter.emit(
                OfflineEvent.Warning(
                    OfflineWarningCode.DrmGeneral,
                    "DRM license update was canceled.",
                ),
            )
            e.printStackTrace()
        }
    }

    private fun checkNotReleased() {
        check(!released) {
            "You must not use the OfflineContentManager after it has been released."
        }
    }

    private fun getContext(): Context = checkNotNull(context) {
        "You must not use the OfflineContentManager after it has been released."
    }

    private fun notifyLicenseUpdated() {
        listener?.onDrmLicenseUpdated(offlineContent.sourceConfig)
    }

    private fun notifyIfActive() {
        if (!released) {
            notifyLicenseUpdated()
        }
    }

    /**
     * Converts Widevine source warnings into offline warning codes and forwards them through
     * offlineWarningCallback. That property is read when the lambda runs, not when it is created.
     */
    private val sourceWarningCallback = { code: SourceWarningCode, message: String ->
        offlineWarningCallback(toOfflineWarningCode(code), message)
    }

    /**
     * Messages from the update task are emitted as Info events, not as errors.
     */
    private val errorCallback = MessageListener { message ->
        eventEmitter.emit(OfflineEvent.Info(message))
    }

    /**
     * The final path for every warning from this manager and its update tasks into the event
     * emitter.
     */
    private val offlineWarningCallback =
        { code: OfflineWarningCode, message: String ->
            eventEmitter.emit(
                OfflineEvent.Warning(
                    code,
                    message,
                ),
            )
        }
}
