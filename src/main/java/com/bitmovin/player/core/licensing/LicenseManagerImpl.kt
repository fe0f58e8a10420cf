/*
 * request() runs the check at most once, and never after dispose(): a coroutine on the manager's
 * main scope posts the key, package name and SDK version as JSON to the address LicensingServer
 * picks and turns the result into a status. dispose() sets a flag and cancels the scope; the
 * coroutine tests the flag after the post, so a late answer changes nothing.
 */
package com.bitmovin.player.core.licensing

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.LicenseData
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.diagnostics.PlayerErrorListener
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.ContentType
import com.bitmovin.player.core.playback.HttpClient
import com.bitmovin.player.core.playback.LicenseKeyHolder
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.SourceException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import java.net.URL

/**
 * Checks the player's license key against the licensing server.
 *
 * The status starts [PermissionStatus.Pending]. [request] sends the key once; only a response
 * whose status is "granted" makes it [PermissionStatus.Granted] and emits
 * [PlayerEvent.LicenseValidated]. Any other answer, and a server that cannot be reached or
 * answers with something unreadable, makes it [PermissionStatus.Denied] and reports
 * [PlayerErrorCode.LicenseAuthenticationFailed].
 */
internal class LicenseManagerImpl(
    scopeProvider: ScopeProvider,
    private val eventEmitter: EventEmitter2,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val playerContext: PlayerContext,
    private val playerErrorListener: PlayerErrorListener,
    private val httpClient: HttpClient,
) : PermissionManager {

    private val scope = scopeProvider.createMainScope("LicenseManager")

    @Volatile
    private var status: PermissionStatus = PermissionStatus.Pending

    @Volatile
    private var requested = false

    @Volatile
    private var disposed = false

    override fun getStatus(): PermissionStatus = status

    override fun request() {
        // Set before launching, so a later call returns here without a second post.
        if (requested || disposed) return
        requested = true
        scope.launch {
            val callData = LicenseCallData(
                key = licenseKeyHolder.licenseKey,
                domain = playerContext.packageName,
                version = playerContext.sdkVersion,
            )
            val result = try {
                httpClient.post(
                    URL(LicensingServer.url(playerContext)),
                    ContentType.Json,
                    body = json.encodeToString(LicenseCallData.serializer(), callData),
                )
            } catch (error: Exception) {
                // Any exception from building the URL, encoding or posting becomes an IO result
                // and so a denial.
                SourceException.SourceIoException(error.message)
            }
            // Set by dispose() while the post ran: the result is dropped, leaving status, events
            // and errors untouched.
            if (disposed) return@launch
            // A message result carries the response body; an IO result is denied with its message
            // appended, e.g. "timeout" gives "The licensing server could not be reached: timeout",
            // while a null message leaves just the first part.
            when (result) {
                is SourceException.SourceMessageException -> onResponse(result.message)
                is SourceException.SourceIoException -> deny(
                    "The licensing server could not be reached" + (result.message?.let { ": $it" } ?: ""),
                )
            }
        }
    }

    private fun onResponse(body: String?) {
        val response = body?.let {
            runCatching { json.decodeFromString(LicenseCallResponse.serializer(), it) }.getOrNull()
        }
        if (response == null) {
            deny("The licensing server's response could not be read")
            return
        }
        // Granted is set before emitting, so getStatus() already returns Granted when subscribers
        // get LicenseValidated; a denial uses the server's message when it has one.
        if (response.isGranted()) {
            status = PermissionStatus.Granted
            eventEmitter.emit(PlayerEvent.LicenseValidated(LicenseData(AnalyticsLicenseData(response.analyticsKey))))
        } else {
            deny(response.message ?: "The license was denied")
        }
    }

    private fun deny(message: String) {
        InternalLogger.debug("License check failed: $message")
        status = PermissionStatus.Denied
        playerErrorListener.onErrorCode(PlayerErrorCode.LicenseAuthenticationFailed, null, message)
    }

    override fun dispose() {
        disposed = true
        scope.cancel()
    }

    private companion object {
        /**
         * ignoreUnknownKeys lets the response carry fields LicenseCallResponse does not declare
         * without failing decoding, which would otherwise count as unreadable.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
