/*
 * Builds platform, framework and player objects behind plain methods, so callers get handlers,
 * threads, coroutine dispatchers, ExoPlayer builders, renderer factories, Cast wrappers and ad
 * components from one place rather than calling constructors directly. The factory holds no state
 * of its own. Several products receive the factory itself (the OffThreadDownloadHelper and the
 * CastMediaQueue), so they can create further components through it. createScheduler only forwards
 * to createLooperHandler, so both yield a dispatcher that runs work on the given Looper's thread.
 */
package com.bitmovin.player.core.runtime

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.ViewGroup

import androidx.media3.common.Metadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory

import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads2.AdBreakPlayback
import com.bitmovin.player.core.ads2.AdBreakScheduler
import com.bitmovin.player.core.ads2.AdVideoRenderer
import com.bitmovin.player.core.ads2.DefaultAdScheduler
import com.bitmovin.player.core.ads2.ScheduledAdItemManager
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads.createPlayerWrapper
import com.bitmovin.player.core.cast.CastMediaQueue
import com.bitmovin.player.core.cast.MediaInfoPredicate
import com.bitmovin.player.core.cast.MediaQueueWrapper
import com.bitmovin.player.core.cast.MessageChannel
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.offline3.OffThreadDownloadHelper
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.renderer.RenderersFactory as PlayerRenderersFactory
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.time.TimeService

import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Factory for platform, framework and player components.
 */
internal class ComponentFactory {
    /**
     * Explicit intent aimed at the given component class inside packageContext's package.
     */
    fun createIntent(packageContext: Context, clazz: Class<*>) = Intent(packageContext, clazz)

    // Handler(Looper?)
    fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

    /**
     * Hands this factory and a SystemTimeSource to the helper, which can then build further
     * components through the same factory.
     */
    fun createEventFactory() = OffThreadDownloadHelper(this, SystemTimeSource())

    /**
     * The thread is only constructed here; the caller must call start() before getLooper() can
     * return a looper, and must quit it when done.
     */
    fun createHandlerThread(name: String) = HandlerThread(name)

    /**
     * algorithm may be null; it is passed straight on as the dispatcher's name.
     */
    fun createLooperHandler(looper: Looper, algorithm: String?): kotlinx.coroutines.MainCoroutineDispatcher {
        // Coroutines dispatched here run on the thread that owns looper; the name only labels the
        // dispatcher, for example in its toString.
        return Handler(looper).asCoroutineDispatcher(algorithm)
    }

    /**
     * A null name by default gives an unnamed dispatcher; the result is exactly what
     * createLooperHandler returns.
     */
    fun createScheduler(looper: Looper, algorithm: String? = null): kotlinx.coroutines.CoroutineDispatcher {
        return createLooperHandler(looper, algorithm)
    }

    /**
     * Returns the Cast framework's shared CastContext instance rather than a new object.
     */
    fun createCastContext(context: Context): com.google.android.gms.cast.framework.CastContext = com.google.android.gms.cast.framework.CastContext.getSharedInstance(context)

    /**
     * The ad player gets a fresh PlayerConfig that carries only the given tweaks, so no other
     * settings of the main player's config reach it.
     */
    fun createVideoAdPlayer(context: Context, tweaksConfig: TweaksConfig): PlayerWrapper = createPlayerWrapper(context, PlayerConfig(tweaksConfig = tweaksConfig))

    /**
     * viewGroup may be null; it goes to the renderer together with the ad player.
     */
    fun createAdContainer(context: Context, videoAdPlayer: PlayerWrapper, viewGroup: ViewGroup?) = AdVideoRenderer(context, videoAdPlayer, viewGroup)

    /**
     * Returns an unbuilt ExoPlayer.Builder set up with the given renderers factory; the caller
     * still configures it and calls build().
     */
    fun createExoRendererFactory(context: Context, renderersFactory: RenderersFactory): ExoPlayer.Builder {
        return ExoPlayer.Builder(context, renderersFactory)
    }

    /**
     * Passes the metadata and frame-rendered callbacks, the TTML region check and the device list
     * unchanged to the player's own RenderersFactory, which is imported under an alias so it does
     * not clash with Media3's RenderersFactory.
     */
    fun createFrameRenderer(context: Context, onMetadataDecodedListener: (Metadata, Double, Int) -> Unit, onFrameRenderedBlock: () -> Unit, shouldApplyTtmlRegionWorkaround: () -> Boolean, devicesThatRequireSurfaceWorkaround: List<DeviceDescription>): PlayerRenderersFactory {
        return PlayerRenderersFactory(context, onMetadataDecodedListener, onFrameRenderedBlock, shouldApplyTtmlRegionWorkaround, devicesThatRequireSurfaceWorkaround)
    }

    /**
     * Wraps the Cast MediaQueue and exposes it as a MessageChannel that uses the scopes from
     * scopeProvider.
     */
    fun createCastQueue(mediaQueue: MediaQueue, scopeProvider: ScopeProvider): MessageChannel {
        return MediaQueueWrapper(mediaQueue, scopeProvider)
    }

    /**
     * Passes this factory on to the CastMediaQueue along with the sources and the remote control
     * config.
     */
    fun createRemoteControl(sources: List<InternalSource>, remoteControlConfig: RemoteControlConfig): CastMediaQueue {
        return CastMediaQueue(sources, remoteControlConfig, this)
    }

    fun createSourceRemoteControl(sourceConfig: SourceConfig, remoteControlConfig: RemoteControlConfig): MediaInfoPredicate {
        return MediaInfoPredicate(sourceConfig, remoteControlConfig)
    }

    // ImaSdkFactory.getInstance().createAdsRenderingSettings()
    fun createAdsRenderingSettings2(): AdsRenderingSettings {
        return ImaSdkFactory.getInstance().createAdsRenderingSettings()
    }

    /**
     * Arguments go to DefaultAdScheduler in the same order; frameView may be null.
     */
    fun createAdManager(store: PlayerStateHolder, eventEmitter: EventEmitter2, scopeProvider: ScopeProvider, playerConfig: PlayerConfig, timeService: TimeService, adLoader: AdBreakScheduler, adPlayer: AdBreakPlayback, frameView: ViewGroup?, scheduledAdItemManager: ScheduledAdItemManager): DefaultAdScheduler {
        return DefaultAdScheduler(store, eventEmitter, scopeProvider, playerConfig, timeService, adLoader, adPlayer, frameView, scheduledAdItemManager)
    }
}
