/*
 * Turns the buffered positions of the current loader into seconds for one source, for use by
 * BufferRangeUpdateService. Each getter picks one of three paths. A multi-period target gets null
 * or a value derived from the target alone. A missing loader falls back to the target or yields
 * null. Otherwise a loader position is resolved, shifted for live periods and converted with
 * microsToSeconds. resolvePosition maps the end-of-source sentinel to the bandwidth estimate and
 * the unset sentinel to null, and that null passes through every later step.
 */
package com.bitmovin.player.core.buffer

import androidx.media3.common.C
import com.bitmovin.player.core.mediasource.BufferedLoaderFactory
import com.bitmovin.player.core.mediasource.CompositeBufferLoader
import com.bitmovin.player.core.runtime.microsToSeconds
import com.bitmovin.player.core.runtime.secondsToMillis
import com.bitmovin.player.core.runtime.secondsToMicros
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.getBandwidthEstimate

internal class DefaultSourceBufferPositionTranslator(
    private val sourceId: String,
    private val sourceStore: ExtendedPlayerState,
    private val loaderFactory: BufferedLoaderFactory,
) : SourceBufferPositionTranslator {

    /**
     * Read from the factory on each access; the getters copy it into a local so the null check and
     * the read see the same loader.
     */
    private val loader: CompositeBufferLoader? get() = loaderFactory.loader

    /**
     * Only the active source gets a value; any other source yields TIME_UNSET, which
     * resolvePosition turns into null.
     */
    private fun AdContainerTarget.getBufferedEndPosition(activeSourceId: String): Long? =
        (
            if (activeSourceId == sourceId) {
                secondsToMillis(startOffset + duration)
            } else {
                C.TIME_UNSET
            }
            ).resolvePosition()

    private fun AdContainerTarget.getBufferedStartPosition(activeSourceId: String): Long? =
        (
            if (activeSourceId == sourceId) {
                secondsToMillis(duration)
            } else {
                C.TIME_UNSET
            }
            ).resolvePosition()

    /**
     * Verschiebt die [position] bei Live-Perioden um den Perioden- und den Startversatz.
     */
    private fun AdContainerTarget.applyPeriodOffset(position: Long): Long =
        if (isLivePeriod) {
            position + secondsToMillis(periodOffset) + secondsToMillis(startOffset)
        } else {
            position
        }

    override fun getBufferEndLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double? {
        val bufferLoader = loader
        return when {
            // Checked first, so a multi-period target ignores the loader; the start level takes
            // the same branch, so both report one joint value.
            exoPlayerInfo.isMultiPeriod -> exoPlayerInfo.getBufferedEndPosition(activeSourceId)
            // Without a loader the end level falls back to the target's start-position helper.
            bufferLoader == null -> exoPlayerInfo.getBufferedStartPosition(activeSourceId)
            else -> bufferLoader.secondaryBufferedPositionUs.resolvePosition()
                ?.let { exoPlayerInfo.applyPeriodOffset(it) }
        }?.microsToSeconds()
    }

    override fun getBufferStartLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double? {
        val bufferLoader = loader
        return when {
            exoPlayerInfo.isMultiPeriod -> exoPlayerInfo.getBufferedEndPosition(activeSourceId)
            bufferLoader == null -> exoPlayerInfo.getBufferedStartPosition(activeSourceId)
            else -> bufferLoader.primaryBufferedPositionUs.resolvePosition()
                ?.let { exoPlayerInfo.applyPeriodOffset(it) }
        }?.microsToSeconds()
    }

    /**
     * Multi-period targets and a missing loader both give null.
     */
    override fun getBackwardBufferLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double? =
        if (exoPlayerInfo.isMultiPeriod) {
            null
        } else {
            loader?.primaryBufferStartPositionUs?.resolvePosition()
                ?.let { exoPlayerInfo.applyPeriodOffset(it) }
                ?.microsToSeconds()
        }

    override fun getForwardBufferLevel(activeSourceId: String, exoPlayerInfo: AdContainerTarget): Double? =
        if (exoPlayerInfo.isMultiPeriod) {
            null
        } else {
            loader?.secondaryBufferStartPositionUs?.resolvePosition()
                ?.let { exoPlayerInfo.applyPeriodOffset(it) }
                ?.microsToSeconds()
        }

    /**
     * Example: a loader position of 5000000 comes back unchanged, while TIME_UNSET gives null and
     * stops every later step.
     */
    private fun Long.resolvePosition(): Long? = when {
        // With no bandwidth estimate in the config this branch also yields null.
        this == Long.MIN_VALUE -> sourceStore.config.getBandwidthEstimate()?.secondsToMicros() // C.TIME_END_OF_SOURCE
        this == C.TIME_UNSET -> null
        else -> this
    }
}
