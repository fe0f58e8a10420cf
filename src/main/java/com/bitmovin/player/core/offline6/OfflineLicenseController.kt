/*
 * Builds a private licensing stack from the application context: a main-looper event emitter, an
 * error reporter, an environment with a default PlayerConfig and a license manager, and it starts
 * a license request during construction. A missing license key throws LicenseKeyMissingException
 * before any of this is wired. Initializers run in declaration order, so the first init block
 * assigns the license manager, registers listeners and requests the license, and the second one
 * sets the shared OfflineDownloadState paused flag from the status at that moment. After that, the
 * listeners keep the flag in step with later license events.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.PlayerFactory
import com.bitmovin.player.core.diagnostics.ErrorReporter
import com.bitmovin.player.core.diagnostics.PlayerErrorListener
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.licensing.LicenseManagerImpl
import com.bitmovin.player.core.licensing.PermissionManager
import com.bitmovin.player.core.licensing.PermissionStatus
import com.bitmovin.player.core.offline2.LicenseChecker
import com.bitmovin.player.core.offline4.OfflineDownloadState
import com.bitmovin.player.core.playback.DefaultPlayerEnvironment
import com.bitmovin.player.core.playback.LicenseKeyHolder
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.SessionHolder
import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.Log

/**
 * Handles the download service's current licensing state.
 *
 * When the service is initialized it checks for a valid license and when a license error
 * event is emitted, idles the service and notifies the user in the notification bar.
 *
 * Disposing this controller should dispose all resources created by this class.
 */
internal class OfflineLicenseController(
    context: Context,
    private val downloadService: DownloadService,
    private val channelId: String?,
    private val notificationId: Int,
) : LicenseChecker {
    /**
     * All members below are built from the application context, not from the context passed in.
     */
    private val context: Context = context.applicationContext
    private val eventEmitter: EventEmitter2 = PlayerEventEmitter(Handler(this.context.mainLooper))
    private val sessionProvider: PlayerErrorListener = ErrorReporter(this.context, eventEmitter)
    private val playerFactory: PlayerContext = DefaultPlayerEnvironment(this.context, PlayerConfig())
    /**
     * Assigned in the first init block, which runs before the second init block reads it through
     * isLicensed.
     */
    private val licenseManager: PermissionManager

    init {
        val licenseKey = PlayerFactory.readLicenseKey(this.context)
            ?: throw LicenseKeyMissingException()

        // The license manager and its session holder share one scope provider
        val scopeProvider = ScopeProvider.create()
        licenseManager = LicenseManagerImpl(
            scopeProvider,
            eventEmitter,
            LicenseKeyHolder(licenseKey),
            playerFactory,
            sessionProvider,
            SessionHolder(scopeProvider),
        )
        // Listeners are attached before request() so error or validation events caused by the
        // request are not missed.
        registerEventListeners()
        licenseManager.request()
    }

    override val isLicensed: Boolean
        get() = licenseManager.status == PermissionStatus.Granted

    init {
        // Unless the status is already Granted at construction time, downloads start paused until
        // a LicenseValidated event re-evaluates it.
        OfflineDownloadState.setPaused(paused = !isLicensed)
    }

    private fun registerEventListeners() {
        eventEmitter.on(PlayerEvent.Error::class) {
            when (it.code) {
                // Only these two error codes pause downloads and post the notification; every
                // other error is ignored here.
                PlayerErrorCode.LicenseKeyNotFound,
                PlayerErrorCode.LicenseAuthenticationFailed,
                -> {
                    OfflineDownloadState.setPaused(paused = true)
                    showLicenseErrorNotification()
                    // The service idles by itself once the paused download manager is idle, so it
                    // stops work it can no longer perform.
                }
                else -> Unit
            }
        }

        eventEmitter.on(PlayerEvent.LicenseValidated::class) {
            // Re-reads the status instead of assuming Granted, so a validation event without a
            // granted status keeps downloads paused.
            OfflineDownloadState.setPaused(paused = !isLicensed)
            // Sends media3's DownloadService init action to this service's class so it initialises
            // again after the pause is lifted.
            val startIntent = Intent(context, downloadService::class.java)
                .setAction("androidx.media3.exoplayer.downloadService.action.INIT")
            try {
                downloadService.startService(startIntent)
            } catch (illegalStateException: IllegalStateException) {
                Log.e(
                    "Bitmovin",
                    "Could not reinit downloadService, after granted license",
                )
                illegalStateException.printStackTrace()
            }
        }
    }

    private fun showLicenseErrorNotification() {
        // With no channel id the notification is skipped, but downloads have already been paused
        // by the caller.
        val channelId = channelId ?: return
        val builder = androidx.core.app.NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(androidx.media3.exoplayer.R.drawable.exo_notification_small_icon)
            setContentTitle("License Error")
            setStyle(androidx.core.app.NotificationCompat.BigTextStyle().bigText("Player license was denied"))
        }
        // The fixed notificationId means a repeated license error replaces the existing
        // notification rather than adding another.
        NotificationUtil.setNotification(context, notificationId, builder.build())
    }

    fun dispose() {
        // Disposes the license manager created in init.
        licenseManager.dispose()
    }
}
