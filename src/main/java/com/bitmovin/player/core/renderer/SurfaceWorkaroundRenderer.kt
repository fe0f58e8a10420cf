/*
 * Subclasses media3's MediaCodecVideoRenderer to add caller-listed devices to the codecs that need
 * the set-output-surface workaround. It also invokes a callback after each output buffer is
 * rendered. Every constructor argument except the first two goes to the base constructor
 * unchanged, and both render paths behave the same.
 */
package com.bitmovin.player.core.renderer

import android.content.Context
import android.os.Handler
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.base.internal.util.EnvironmentUtil

@UnstableApi
@Suppress("LongParameterList")
internal class SurfaceWorkaroundRenderer(
    private val onFrameRenderedBlock: () -> Unit,
    private val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    maxDroppedFramesToNotify: Int,
) : MediaCodecVideoRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify,
) {
    /**
     * True when the base renderer's own check holds, or when any listed entry exactly matches this
     * device. ModelName entries compare against the model name and DeviceName entries against the
     * device name. The codec name only feeds the base check, and an empty list leaves the base
     * result as it is.
     */
    public override fun codecNeedsSetOutputSurfaceWorkaround(name: String): Boolean {
        return super.codecNeedsSetOutputSurfaceWorkaround(name) || devicesThatRequireSurfaceWorkaround.any {
            // This when is used as a value without an else, so it only compiles while these two
            // branches cover every DeviceDescription subtype.
            when (it) {
                is DeviceDescription.ModelName -> EnvironmentUtil.getModelName() == it.name
                is DeviceDescription.DeviceName -> EnvironmentUtil.getDeviceName() == it.name
            }
        }
    }

    override fun renderOutputBuffer(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long) {
        // The callback runs after super returns, so it fires once the base has handed the buffer
        // off; if super throws, the callback is skipped.
        super.renderOutputBuffer(codec, index, presentationTimeUs)
        onFrameRenderedBlock.invoke()
    }

    override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long,
    ) {
        // Same ordering for the timed release path, which passes releaseTimeNs through unchanged.
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
        onFrameRenderedBlock.invoke()
    }
}
