/*
 * Extends media3's DefaultRenderersFactory so the metadata, text and video renderers it builds
 * report back through the caller's lambdas. DefaultRenderersFactory calls these build methods
 * while assembling its renderer list, and each one appends to out. Metadata goes through a decoder
 * factory that forwards every decoded entry with its timestamp and the renderer's list index. Text
 * uses a TTML decoder factory that receives the workaround predicate. Video uses
 * SurfaceWorkaroundRenderer for frame callbacks and per-device surface handling. Renderer types
 * not overridden here keep the default behaviour.
 */
package com.bitmovin.player.core.renderer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.Metadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.core.metadata2.CallbackMetadataDecoderFactory
import com.bitmovin.player.core.text.TtmlDecoderFactory

@UnstableApi
internal class RenderersFactory(
    context: Context,
    private val onMetadataDecodedListener: (Metadata, Double, Int) -> Unit,
    private val onFrameRenderedBlock: () -> Unit,
    private val shouldApplyTtmlRegionWorkaround: () -> Boolean,
    private val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
) : DefaultRenderersFactory(context) {

    override fun buildMetadataRenderers(
        context: Context,
        output: MetadataOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>,
    ) {
        // Read before the add below, so it equals the position this renderer takes at the end of
        // out. For example, with three renderers already present, index 3 is passed with every
        // metadata callback.
        val metadataRendererIndex = out.size
        val decoderFactory = MetadataDecoderFactory.DEFAULT
        // Wraps the default decoder factory so every decoded Metadata and its Double timestamp
        // reach onMetadataDecodedListener together with the captured index.
        val callbackDecoderFactory = CallbackMetadataDecoderFactory(
            decoderFactory,
            { data: Metadata, timestamp: Double ->
                onMetadataDecodedListener.invoke(data, timestamp, metadataRendererIndex)
            },
        )

        // A single MetadataRenderer is added and extensionRendererMode is ignored, so no extension
        // metadata renderers are built here.
        out.add(
            MetadataRenderer(
                output,
                outputLooper,
                callbackDecoderFactory,
            ),
        )
    }

    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>,
    ) {
        // The predicate itself is passed rather than its current value, so TtmlDecoderFactory can
        // evaluate it when it needs to.
        out.add(TextRenderer(output, outputLooper, TtmlDecoderFactory(shouldApplyTtmlRegionWorkaround)))
    }

    /**
     * getCodecAdapterFactory() and MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY come from
     * DefaultRenderersFactory. extensionRendererMode is unused, so no extension video renderers
     * are added.
     */
    @Suppress("LongParameterList")
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedJoiningTimeMs: Long,
        out: ArrayList<Renderer>,
    ) {
        // media3 1.8.0 has no video renderer creation hook, so the one MediaCodec video renderer is
        // built here. Only the frame callback and device list are added; every other argument is
        // passed on unchanged.
        out += SurfaceWorkaroundRenderer(
            onFrameRenderedBlock,
            devicesThatRequireSurfaceWorkaround,
            context,
            getCodecAdapterFactory(),
            mediaCodecSelector,
            allowedJoiningTimeMs,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY,
        )
    }
}
