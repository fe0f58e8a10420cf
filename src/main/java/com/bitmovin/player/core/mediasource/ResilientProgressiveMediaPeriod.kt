package com.bitmovin.player.core.mediasource

import androidx.media3.common.C
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.diagnostics.ErrorUtils.isConnectionError

/**
 * The retry rule of a progressive period: it stops retrying when a load fails because of a
 * connection error. media3 1.8.0's ProgressiveMediaPeriod is final and package-private, so the
 * rule sits in the load error handling policy that the period asks on each failed load.
 */
internal class ResilientProgressiveMediaPeriod(
    private val loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
) : LoadErrorHandlingPolicy by loadErrorHandlingPolicy {

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        // Connection errors end the load at once (no retry delay makes the period fail the load),
        // so the failure reaches the player instead of being retried by the load error handling
        // policy; all other errors keep the default retry behaviour.
        val retryDelay = when {
            isConnectionError(loadErrorInfo.exception) -> C.TIME_UNSET
            else -> loadErrorHandlingPolicy.getRetryDelayMsFor(loadErrorInfo)
        }

        return retryDelay
    }
}
