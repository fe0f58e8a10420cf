package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.ad.AdControllerFactory;
import com.bitmovin.player.core.ad.AdEventFactory;
import com.bitmovin.player.core.ad.AdScheduleFactory;
import com.bitmovin.player.core.ad.AdStateFactory;
import com.bitmovin.player.core.ad.AdTimeFactory;
import com.bitmovin.player.core.ad.AdTrackFactory;
import com.bitmovin.player.core.audio.AudioControllerFactory;
import com.bitmovin.player.core.audio.AudioSettingsFactory;
import com.bitmovin.player.core.audio.AudioStateFactory;
import com.bitmovin.player.core.audio.AudioTimeFactory;
import com.bitmovin.player.core.audio.AudioTrackControllerFactory;
import com.bitmovin.player.core.buffer.BufferControllerFactory;
import com.bitmovin.player.core.buffer.BufferHealthFactory;
import com.bitmovin.player.core.buffer.BufferServiceFactory;
import com.bitmovin.player.core.buffer.BufferSettingsFactory;
import com.bitmovin.player.core.cache.CacheServiceFactory;
import com.bitmovin.player.core.cast.CastPlaybackFactory;
import com.bitmovin.player.core.cast.CastQueueFactory;
import com.bitmovin.player.core.cast.CastServiceFactory;
import com.bitmovin.player.core.control.ConfigServiceFactory;
import com.bitmovin.player.core.control.DeviceCapabilitiesFactory;
import com.bitmovin.player.core.playback.LicenseKeyHolder;
import com.bitmovin.player.core.control.PlaybackQueueFactory;
import com.bitmovin.player.core.control.PlaybackServiceFactory;
import com.bitmovin.player.core.control.PlaybackStateFactory;
import com.bitmovin.player.core.control.PlaybackStatusFactory;
import com.bitmovin.player.core.control.PlayerControllerFactory;
import com.bitmovin.player.core.control.PlaylistController;
import com.bitmovin.player.core.playback.PlaylistControllerFactory;
import com.bitmovin.player.core.control.PlaylistMonitorFactory;
import com.bitmovin.player.core.control.PlaylistSourcesFactory;
import com.bitmovin.player.core.control.PlaylistState;
import com.bitmovin.player.core.control.PlaylistStateFactory;
import com.bitmovin.player.core.control.SeekControllerFactory;
import com.bitmovin.player.core.control.SeekHandlerFactory;
import com.bitmovin.player.core.control.SourceController;
import com.bitmovin.player.core.control.SourceControllerFactory;
import com.bitmovin.player.core.control.SourceStateFactory;
import com.bitmovin.player.core.device.DeviceInfoFactory;
import com.bitmovin.player.core.device.DeviceSupportFactory;
import com.bitmovin.player.core.download.DownloadServiceFactory;
import com.bitmovin.player.core.event.EventSinkFactory;
import com.bitmovin.player.core.event.PlayerEventEmitterFactory;
import com.bitmovin.player.core.event.PlaylistEventEmitterFactory;
import com.bitmovin.player.core.event.SourceEventEmitterFactory;
import com.bitmovin.player.core.event.SourceEventSettingsFactory;
import com.bitmovin.player.core.facade.PlayerFacadeFactory;
import com.bitmovin.player.core.license.LicenseCheckerFactory;
import com.bitmovin.player.core.loader.LoaderPoolFactory;
import com.bitmovin.player.core.loader.LoaderServiceFactory;
import com.bitmovin.player.core.loader.LoaderSettingsFactory;
import com.bitmovin.player.core.loader.MediaLoaderFactory;
import com.bitmovin.player.core.manifest.ManifestControllerFactory;
import com.bitmovin.player.core.manifest.ManifestEventFactory;
import com.bitmovin.player.core.manifest.ManifestTrackFactory;
import com.bitmovin.player.core.metadata.MetadataParserFactory;
import com.bitmovin.player.core.metadata.MetadataServiceFactory;
import com.bitmovin.player.core.di2.AndroidProvider;
import com.bitmovin.player.core.module.AndroidProviderDispatcherFactory;
import com.bitmovin.player.core.module.AndroidProviderEnvironmentFactory;
import com.bitmovin.player.core.module.AndroidProviderStorageFactory;
import com.bitmovin.player.core.module.CaptionRendererFactory;
import com.bitmovin.player.core.di2.ComponentHolder;
import com.bitmovin.player.core.module.ComponentHolderHandlersFactory;
import com.bitmovin.player.core.module.ComponentHolderListenersFactory;
import com.bitmovin.player.core.di2.ConfigHolder;
import com.bitmovin.player.core.module.ConfigHolderOptionsFactory;
import com.bitmovin.player.core.di2.CoreComponents;
import com.bitmovin.player.core.module.CoreComponentsAdaptationPolicyFactory;
import com.bitmovin.player.core.module.CoreComponentsErrorPolicyFactory;
import com.bitmovin.player.core.module.CoreComponentsQueuePolicyFactory;
import com.bitmovin.player.core.module.CoreComponentsRenderPolicyFactory;
import com.bitmovin.player.core.module.CoreComponentsRestrictionPolicyFactory;
import com.bitmovin.player.core.module.CoreComponentsRetryPolicyFactory;
import com.bitmovin.player.core.module.CoreComponentsSeekPolicyFactory;
import com.bitmovin.player.core.module.CoreComponentsTimeShiftPolicyFactory;
import com.bitmovin.player.core.module.EventSettingsFactory;
import com.bitmovin.player.core.di2.HandlerHolder;
import com.bitmovin.player.core.module.HandlerHolderLooperFactory;
import com.bitmovin.player.core.module.MetadataSettingsFactory;
import com.bitmovin.player.core.di2.MultiHolder;
import com.bitmovin.player.core.module.MultiHolderEventListenersFactory;
import com.bitmovin.player.core.module.MultiHolderPlayerListenersFactory;
import com.bitmovin.player.core.module.MultiHolderPluginsFactory;
import com.bitmovin.player.core.module.PlaylistSettingsFactory;
import com.bitmovin.player.core.module.QualityRendererFactory;
import com.bitmovin.player.core.module.RemoteSettingsFactory;
import com.bitmovin.player.core.module.RendererServiceFactory;
import com.bitmovin.player.core.module.ScopeProviderFactory;
import com.bitmovin.player.core.module.SeekServiceFactory;
import com.bitmovin.player.core.module.SegmentPoolFactory;
import com.bitmovin.player.core.module.SourceStoreFactory;
import com.bitmovin.player.core.di2.StoreHolder;
import com.bitmovin.player.core.module.StoreHolderStateFactory;
import com.bitmovin.player.core.module.SubtitleRendererFactory;
import com.bitmovin.player.core.network.NetworkServiceFactory;
import com.bitmovin.player.core.network.NetworkStateFactory;
import com.bitmovin.player.core.platform.PlatformInfoFactory;
import com.bitmovin.player.core.playback.PlaybackEndFactory;
import com.bitmovin.player.core.playback.PlaybackPositionFactory;
import com.bitmovin.player.core.playback.PlaybackRateFactory;
import com.bitmovin.player.core.playback.PlaybackSessionFactory;
import com.bitmovin.player.core.playback.PlaybackSettingsFactory;
import com.bitmovin.player.core.playback.PlaybackTransitionFactory;
import com.bitmovin.player.core.playback.SourcePlaybackFactory;
import com.bitmovin.player.core.playback.SourcePlaybackStateFactory;
import com.bitmovin.player.core.playback.TimeShiftFactory;
import com.bitmovin.player.core.quality.QualityControllerFactory;
import com.bitmovin.player.core.quality.QualityPoolFactory;
import com.bitmovin.player.core.quality.QualitySelectorFactory;
import com.bitmovin.player.core.quality.QualitySettingsFactory;
import com.bitmovin.player.core.remote.RemoteControllerFactory;
import com.bitmovin.player.core.remote.RemotePlaybackFactory;
import com.bitmovin.player.core.remote.RemoteSessionFactory;
import com.bitmovin.player.core.resource.ResourceCacheFactory;
import com.bitmovin.player.core.resource.ResourceLoaderFactory;
import com.bitmovin.player.core.resource.ResourceRegistryFactory;
import com.bitmovin.player.core.resource.ResourceTrackerFactory;
import com.bitmovin.player.core.runtime.RuntimeClockFactory;
import com.bitmovin.player.core.runtime.RuntimeDependencies;
import com.bitmovin.player.core.runtime.RuntimeServiceFactory;
import com.bitmovin.player.core.scheduler.SchedulerFactory;
import com.bitmovin.player.core.scheduler.SchedulerServiceFactory;
import com.bitmovin.player.core.segment.SegmentCacheFactory;
import com.bitmovin.player.core.segment.SegmentLoaderFactory;
import com.bitmovin.player.core.state.SourceEntry;
import com.bitmovin.player.core.state.StoreFactory;
import com.bitmovin.player.core.subtitle.CaptionControllerFactory;
import com.bitmovin.player.core.subtitle.SubtitleControllerFactory;
import com.bitmovin.player.core.subtitle.SubtitleTrackFactory;
import com.bitmovin.player.core.thumbnail.SourceThumbnailFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailServiceFactory;
import com.bitmovin.player.core.time.PlaylistTimeFactory;
import com.bitmovin.player.core.time.TimeServiceFactory;
import com.bitmovin.player.core.time.TimeSourceFactory;
import com.bitmovin.player.core.timeline.TimelineMetadataFactory;
import com.bitmovin.player.core.timeline.TimelineServiceFactory;
import com.bitmovin.player.core.timeline.TimelineSettingsFactory;
import com.bitmovin.player.core.timeline.TimelineSupportFactory;
import com.bitmovin.player.core.track.TrackControllerFactory;
import com.bitmovin.player.core.track.TrackListFactory;
import com.bitmovin.player.core.track.TrackQualityFactory;
import com.bitmovin.player.core.track.TrackRegistryFactory;
import com.bitmovin.player.core.track.TrackSelectorFactory;
import com.bitmovin.player.core.track.TrackServiceFactory;
import com.bitmovin.player.core.track.TrackStateFactory;
import com.bitmovin.player.core.track.TrackSwitchFactory;
import com.bitmovin.player.core.tracking.SourceTrackerFactory;
import com.bitmovin.player.core.tracking.SourceTrackingFactory;
import com.bitmovin.player.core.tracking.SourceTrackingServiceFactory;
import com.bitmovin.player.core.tracking.TrackingClockFactory;
import com.bitmovin.player.core.tracking.TrackingEmitterFactory;
import com.bitmovin.player.core.tracking.TrackingEventFactory;
import com.bitmovin.player.core.tracking.TrackingEventServiceFactory;
import com.bitmovin.player.core.tracking.TrackingSessionFactory;
import com.bitmovin.player.core.video.VideoQualityPoolFactory;
import com.bitmovin.player.core.video.VideoRendererFactory;
import com.bitmovin.player.core.video.VideoStateFactory;
import com.bitmovin.player.core.video.VideoTimeFactory;
import com.bitmovin.player.core.video.VideoTrackControllerFactory;
import com.bitmovin.player.core.vr.VrPlaybackFactory;
import com.bitmovin.player.core.vr.VrServiceFactory;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

/**
 * Wires the player, playlist and source object graphs. There are three scopes, each nested in the
 * one before. A PlayerComponent holds bindings shared by every playlist built from it. A
 * PlaylistComponent holds bindings shared by every source built from it. A SourceComponent holds
 * bindings private to one source.
 */
public final class PlayerComponents {
    /**
     * Returns a new, stateless factory on each call. Every PlayerHost it creates has its own
     * player-scoped singletons, so two hosts never share a store, emitter or runtime service.
     */
    public static PlayerHost.Factory factory() {
        return new ComponentFactory();
    }

    /**
     * Builds a PlayerComponent from the four caller-supplied inputs. It creates the four holder
     * objects itself, so each player gets fresh holders.
     */
    private static final class ComponentFactory implements PlayerHost.Factory {
        @Override
        public PlayerHost create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                RuntimeDependencies runtimeDependencies) {
            // All four inputs are wrapped as instance bindings, and those bindings are read lazily
            // much later. Rejecting null here makes a missing argument fail at construction
            // instead of deep inside some unrelated factory on first use.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(playerConfig);
            Preconditions.checkNotNull(licenseKeyHolder);
            Preconditions.checkNotNull(runtimeDependencies);
            // The holders are created per player, not shared. Anything derived from them through
            // the holder factories is therefore scoped to this one player.
            return new PlayerComponent(new AndroidProvider(), new HandlerHolder(), new StoreHolder(),
                    new MultiHolder(), context, playerConfig, licenseKeyHolder, runtimeDependencies);
        }
    }

    /**
     * The player scope. Every provider wrapped in DoubleCheck yields at most one instance for the
     * lifetime of this component, created on first get(). Nothing is built eagerly in the
     * constructor. Only the provider graph is assembled there.
     */
    private static final class PlayerComponent implements PlayerHost {
        private Provider licenseCheckerProvider;
        private Provider remoteSettingsProvider;
        private Provider remoteSessionProvider;
        private Provider remoteControllerProvider;
        private Provider castServiceProvider;
        private Provider vrServiceProvider;
        private Provider storeStateProvider;
        private Provider playerListenersProvider;
        private Provider eventListenersProvider;
        private Provider pluginsProvider;
        /**
         * Backs getPlayer(). It is the root that pulls most of the other player-scoped bindings
         * into existence.
         */
        private Provider playerProvider;
        private Provider resourceCacheProvider;
        private Provider resourceLoaderProvider;
        private Provider resourceRegistryProvider;
        private Provider storageProvider;
        private Provider metadataParserProvider;
        /**
         * The fields below are read directly by PlaylistComponent and SourceComponent. Renaming or
         * removing one breaks the child scopes, not this class.
         */
        private Provider playerConfigProvider;
        private Provider contextProvider;
        private Provider environmentProvider;
        private Provider dispatcherProvider;
        private Provider storeProvider;
        private Provider eventSinkProvider;
        private Provider eventSettingsProvider;
        private Provider eventEmitterProvider;
        private Provider configServiceProvider;
        private Provider deviceInfoProvider;
        private Provider looperProvider;
        private Provider trackingEmitterProvider;
        private Provider scopeProvider;
        private Provider timeSourceProvider;
        private Provider timeServiceProvider;
        private Provider runtimeClockProvider;
        private Provider schedulerProvider;
        private Provider schedulerServiceProvider;
        private Provider platformInfoProvider;
        private Provider runtimeDependenciesProvider;
        private Provider runtimeServiceProvider;
        private Provider networkStateProvider;
        private Provider networkServiceProvider;
        private Provider playerControllerProvider;
        private Provider thumbnailLoaderProvider;
        /**
         * Self reference handed to PlayerHostBuilder, so every playlist created from this host
         * points back at the same player scope.
         */
        private final PlayerComponent player = this;

        /**
         * The first call instantiates the facade and, transitively, everything it depends on.
         * Later calls return the same instance because playerProvider is wrapped in DoubleCheck.
         */
        @Override
        public Player getPlayer() {
            return (Player) playerProvider.get();
        }

        /**
         * Only assembles providers. The order inside initialize matters, because each factory
         * captures the provider references it is given at that moment.
         */
        private PlayerComponent(AndroidProvider androidProvider, HandlerHolder handlerHolder, StoreHolder storeHolder,
                MultiHolder multiHolder, Context context, PlayerConfig playerConfig,
                LicenseKeyHolder licenseKeyHolder, RuntimeDependencies runtimeDependencies) {
            initialize(androidProvider, handlerHolder, storeHolder, multiHolder, context, playerConfig,
                    licenseKeyHolder, runtimeDependencies);
        }

        /**
         * Each call returns a new builder, and each playlist it creates is a separate playlist
         * scope over this same player scope.
         */
        @Override
        public SessionHandle.Builder newBuilder() {
            return new PlayerHostBuilder(player);
        }

        /**
         * The order of assignments is a hard rule. A factory's create() receives the current value
         * of each provider field. If a field were assigned after a factory that uses it, that
         * factory would hold null and fail on first get(). Several fields are therefore assigned
         * inline inside the argument lists that first need them.
         */
        private void initialize(AndroidProvider androidProvider, HandlerHolder handlerHolder, StoreHolder storeHolder,
                MultiHolder multiHolder, Context context, PlayerConfig playerConfig,
                LicenseKeyHolder licenseKeyHolder, RuntimeDependencies runtimeDependencies) {
            // Instance binding. It always returns the exact PlayerConfig passed in and is not
            // wrapped in DoubleCheck, because there is nothing to construct.
            playerConfigProvider = InstanceFactory.create(playerConfig);
            // One nested expression fixes the dependency order context, then environment, then
            // dispatcher, then store. contextProvider, environmentProvider and dispatcherProvider
            // are assigned here as a side effect. Later code, including the child scopes, reads
            // those fields, so this statement must stay first among their users.
            storeProvider = DoubleCheck.provider(StoreFactory.create(dispatcherProvider = DoubleCheck.provider(
                    AndroidProviderDispatcherFactory.create(androidProvider,
                            environmentProvider = DoubleCheck.provider(AndroidProviderEnvironmentFactory.create(
                                    androidProvider, contextProvider = InstanceFactory.create(context)))))));
            eventSinkProvider = DoubleCheck.provider(EventSinkFactory.create());
            // The local alias holds the same provider as eventSettingsProvider. It only lets the
            // next statement pass it without rereading the field.
            Provider eventSettings = eventSettingsProvider = DoubleCheck.provider(
                    EventSettingsFactory.create(playerConfigProvider));
            // The player-level emitter. Playlist emitters wrap it, and source emitters wrap those,
            // so every event ultimately reaches this emitter's sink.
            eventEmitterProvider = DoubleCheck.provider(PlayerEventEmitterFactory.create(eventSinkProvider,
                    eventSettings));
            configServiceProvider = DoubleCheck.provider(ConfigServiceFactory.create(contextProvider,
                    playerConfigProvider));
            // Depends on storeProvider, so it must come after the store statement above.
            deviceInfoProvider = DoubleCheck.provider(DeviceInfoFactory.create(contextProvider, storeProvider));
            // The looper comes from the per-player HandlerHolder, so it is shared by everything in
            // this player and differs between players.
            looperProvider = DoubleCheck.provider(HandlerHolderLooperFactory.create(handlerHolder));
            // Needs eventEmitterProvider to be assigned already.
            trackingEmitterProvider = DoubleCheck.provider(TrackingEmitterFactory.create(eventEmitterProvider));
            scopeProvider = DoubleCheck.provider(ScopeProviderFactory.create());
            // timeSourceProvider is assigned inline because TimeServiceFactory needs it. The child
            // scopes also read timeSourceProvider directly, so it must not become a local.
            timeServiceProvider = DoubleCheck.provider(TimeServiceFactory.create(
                    timeSourceProvider = DoubleCheck.provider(TimeSourceFactory.create())));
            runtimeClockProvider = DoubleCheck.provider(RuntimeClockFactory.create());
            // schedulerProvider is assigned inline for the same reason. The scheduler service and
            // anything else reading the field see the same single scheduler.
            schedulerServiceProvider = DoubleCheck.provider(SchedulerServiceFactory.create(
                    schedulerProvider = DoubleCheck.provider(SchedulerFactory.create())));
            platformInfoProvider = DoubleCheck.provider(PlatformInfoFactory.create());
            // The caller's RuntimeDependencies is bound as an instance. It is held both as a field
            // and as a Factory-typed local, because RuntimeServiceFactory takes that parameter
            // typed as a Factory rather than a Provider.
            dagger.internal.Factory runtimeDependenciesFactory = (dagger.internal.Factory) (runtimeDependenciesProvider =
                    InstanceFactory.create(runtimeDependencies));
            // The runtime service collects most of the bindings above it. Each argument must
            // already be non-null, so this statement has to follow all seven of them.
            runtimeServiceProvider = DoubleCheck.provider(RuntimeServiceFactory.create(contextProvider,
                    eventEmitterProvider, scopeProvider, timeServiceProvider, runtimeClockProvider,
                    schedulerServiceProvider, platformInfoProvider, runtimeDependenciesFactory));
            // The local alias for the network state provider is used only as the third argument on
            // the next statement.
            Provider networkState = networkStateProvider = DoubleCheck.provider(NetworkStateFactory.create());
            // Needs storeProvider and configServiceProvider, which are assigned above.
            networkServiceProvider = DoubleCheck.provider(NetworkServiceFactory.create(storeProvider,
                    configServiceProvider, networkState));
            // Needs runtimeServiceProvider, so it must follow the runtime service statement.
            playerControllerProvider = DoubleCheck.provider(PlayerControllerFactory.create(scopeProvider,
                    eventEmitterProvider, storeProvider, runtimeServiceProvider));
            thumbnailLoaderProvider = DoubleCheck.provider(ThumbnailLoaderFactory.create());
            // Created before the remote controller, which takes it as a dependency.
            licenseCheckerProvider = DoubleCheck.provider(LicenseCheckerFactory.create(contextProvider,
                    storeProvider));
            // remoteSettingsProvider is assigned inline as the session's only input. The session
            // is kept as a local for the controller below and in a field for the playlist scope's
            // remote playback.
            Provider remoteSession = remoteSessionProvider = DoubleCheck.provider(RemoteSessionFactory.create(
                    remoteSettingsProvider = DoubleCheck.provider(RemoteSettingsFactory.create())));
            remoteControllerProvider = DoubleCheck.provider(RemoteControllerFactory.create(storeProvider,
                    licenseCheckerProvider, remoteSession));
            castServiceProvider = DoubleCheck.provider(CastServiceFactory.create(storeProvider));
            vrServiceProvider = DoubleCheck.provider(VrServiceFactory.create(storeProvider));
            // Derived from the per-player StoreHolder, so it is one shared state per player.
            storeStateProvider = DoubleCheck.provider(StoreHolderStateFactory.create(storeHolder));
            // The three bindings below all read from the same per-player MultiHolder. Each is
            // memoized separately.
            playerListenersProvider = DoubleCheck.provider(MultiHolderPlayerListenersFactory.create(multiHolder));
            eventListenersProvider = DoubleCheck.provider(MultiHolderEventListenersFactory.create(multiHolder));
            Provider plugins;
            // The local and the field refer to the same memoized provider.
            pluginsProvider = plugins = DoubleCheck.provider(MultiHolderPluginsFactory.create(multiHolder));
            // The facade takes nineteen providers, so every one of them must be assigned above
            // this statement. Anything added to this argument list has to be moved earlier in
            // initialize.
            playerProvider = DoubleCheck.provider(PlayerFacadeFactory.create(playerConfigProvider, dispatcherProvider,
                    storeProvider, eventEmitterProvider, configServiceProvider, deviceInfoProvider, looperProvider,
                    trackingEmitterProvider, runtimeServiceProvider, networkServiceProvider, playerControllerProvider,
                    thumbnailLoaderProvider, remoteControllerProvider, castServiceProvider, vrServiceProvider,
                    storeStateProvider, playerListenersProvider, eventListenersProvider, plugins));
            // These bindings follow the facade because the facade does not use them. They are read
            // by the playlist and source scopes, which are only built after this constructor has
            // returned and every field is set.
            resourceCacheProvider = DoubleCheck.provider(ResourceCacheFactory.create());
            resourceLoaderProvider = DoubleCheck.provider(ResourceLoaderFactory.create(contextProvider));
            resourceRegistryProvider = DoubleCheck.provider(ResourceRegistryFactory.create());
            // Uses the same AndroidProvider instance as the dispatcher and environment above.
            storageProvider = DoubleCheck.provider(AndroidProviderStorageFactory.create(androidProvider,
                    contextProvider));
            // Needs networkServiceProvider, which is assigned above. The source scope reads this
            // field for timeline metadata.
            metadataParserProvider = DoubleCheck.provider(MetadataParserFactory.create(networkServiceProvider));
        }
    }

    /**
     * The playlist scope. Its DoubleCheck bindings are single per playlist and shared by all
     * sources created through sourceHandleFactory(). Player bindings are reached through the
     * player field and are shared across playlists.
     */
    private static final class PlaylistComponent implements SessionHandle {
        private Provider remotePlaybackProvider;
        private Provider playbackServiceProvider;
        private Provider playlistOptionsProvider;
        private Provider castPlaybackProvider;
        private Provider playlistMonitorProvider;
        private Provider seekPolicyProvider;
        private Provider timeShiftPolicyProvider;
        private Provider timeShiftProvider;
        private Provider seekHandlerProvider;
        private Provider playbackEndProvider;
        private Provider queuePolicyProvider;
        private Provider castQueueProvider;
        private Provider trackingSessionProvider;
        private Provider trackingClockProvider;
        private Provider subtitleControllerProvider;
        private Provider bufferControllerProvider;
        private Provider trackControllerProvider;
        private Provider adControllerProvider;
        private Provider playbackStatusProvider;
        private Provider errorPolicyProvider;
        private Provider retryPolicyProvider;
        private Provider restrictionPolicyProvider;
        private Provider adaptationPolicyProvider;
        private Provider playlistControllerProvider;
        private Provider renderPolicyProvider;
        private Provider resourceTrackerProvider;
        private Provider loaderPoolProvider;
        private Provider cacheServiceProvider;
        private Provider playlistConfigProvider;
        private Provider thumbnailServiceProvider;
        private Provider playlistSettingsProvider;
        private Provider playlistEventEmitterProvider;
        private Provider playlistStateProvider;
        private Provider sourcesProvider;
        private Provider playlistTimeProvider;
        private Provider playbackQueueProvider;
        private Provider sourceTrackerProvider;
        private Provider playbackSettingsProvider;
        private Provider playbackSessionProvider;
        private Provider playbackPositionProvider;
        private Provider playbackRateProvider;
        private Provider playbackStateProvider;
        private Provider playbackTransitionProvider;
        private Provider seekControllerProvider;
        private Provider seekServiceProvider;
        private Provider adScheduleProvider;
        private Provider audioControllerProvider;
        private Provider manifestControllerProvider;
        private Provider playlistListenersProvider;
        private Provider playlistHandlersProvider;
        private Provider audioSettingsProvider;
        private Provider deviceCapabilitiesProvider;
        private Provider vrPlaybackProvider;
        /**
         * Self reference passed to each SourceComponentFactory, so sources can read this
         * playlist's fields.
         */
        private final PlaylistComponent playlist = this;
        private final PlayerComponent player;

        /**
         * The player field must be set before initialize runs, because nearly every factory there
         * reads player-scope providers.
         */
        private PlaylistComponent(PlayerComponent player, ConfigHolder configHolder, ComponentHolder componentHolder,
                CoreComponents coreComponents, PlaylistConfig playlistConfig) {
            this.player = player;
            initialize(configHolder, componentHolder, coreComponents, playlistConfig);
        }

        /**
         * The same ordering rule as in the player scope applies here: a provider field must be
         * assigned before any factory argument list that mentions it. The playlist-scoped fields
         * the source scope reads must all be set by the end of this method.
         */
        private void initialize(ConfigHolder configHolder, ComponentHolder componentHolder,
                CoreComponents coreComponents, PlaylistConfig playlistConfig) {
            // Instance binding of the PlaylistConfig given to PlayerHostBuilder.create, which has
            // already been checked for null there.
            playlistConfigProvider = InstanceFactory.create(playlistConfig);
            // Playlist settings combine the player-wide config with this playlist's config.
            playlistSettingsProvider = DoubleCheck.provider(PlaylistSettingsFactory.create(
                    player.playerConfigProvider, playlistConfigProvider));
            // The playlist emitter wraps the player emitter, so playlist events also pass through
            // the player's sink.
            playlistEventEmitterProvider = DoubleCheck.provider(PlaylistEventEmitterFactory.create(
                    player.eventEmitterProvider, playlistSettingsProvider));
            // The local alias is passed straight to PlaylistSourcesFactory. The field is still
            // needed for playlistState(), CastQueue and PlaylistController.
            Provider playlistState = playlistStateProvider = DoubleCheck.provider(PlaylistStateFactory.create(
                    player.storeProvider, playlistEventEmitterProvider, playlistConfigProvider));
            // sourcesProvider is read by almost every later binding in this scope and by the
            // source scope, so it is created this early.
            sourcesProvider = DoubleCheck.provider(PlaylistSourcesFactory.create(playlistEventEmitterProvider,
                    playlistState));
            playlistTimeProvider = DoubleCheck.provider(PlaylistTimeFactory.create(player.eventEmitterProvider,
                    sourcesProvider));
            // Mixes playlist bindings with player bindings. All the player fields used here were
            // set in PlayerComponent.initialize.
            playbackQueueProvider = DoubleCheck.provider(PlaybackQueueFactory.create(player.storeProvider,
                    player.contextProvider, player.playerConfigProvider, sourcesProvider, player.timeServiceProvider,
                    playlistTimeProvider, player.runtimeServiceProvider));
            sourceTrackerProvider = DoubleCheck.provider(SourceTrackerFactory.create(sourcesProvider));
            playbackSettingsProvider = DoubleCheck.provider(PlaybackSettingsFactory.create(
                    playlistEventEmitterProvider, player.runtimeServiceProvider, player.resourceCacheProvider,
                    player.scopeProvider, player.playerConfigProvider));
            // Needs sourceTrackerProvider and playbackSettingsProvider, which are assigned just
            // above.
            playbackSessionProvider = DoubleCheck.provider(PlaybackSessionFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, player.configServiceProvider,
                    sourceTrackerProvider, player.runtimeServiceProvider, player.resourceCacheProvider,
                    playbackSettingsProvider));
            playbackPositionProvider = DoubleCheck.provider(PlaybackPositionFactory.create(
                    playlistEventEmitterProvider, sourcesProvider, player.runtimeServiceProvider));
            playbackRateProvider = DoubleCheck.provider(PlaybackRateFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.playerConfigProvider, player.storeProvider));
            // Depends on playbackSessionProvider, so it must come after the session statement.
            playbackStateProvider = DoubleCheck.provider(PlaybackStateFactory.create(playlistEventEmitterProvider,
                    sourcesProvider, playbackSessionProvider));
            playbackTransitionProvider = DoubleCheck.provider(PlaybackTransitionFactory.create(
                    playlistEventEmitterProvider));
            // seekControllerProvider is assigned inline because it is only needed as the seek
            // service's first argument. Its own dependencies, playbackStateProvider and
            // playbackTransitionProvider, are already set.
            seekServiceProvider = DoubleCheck.provider(SeekServiceFactory.create(
                    seekControllerProvider = DoubleCheck.provider(SeekControllerFactory.create(player.scopeProvider,
                            playlistEventEmitterProvider, player.storeProvider, player.configServiceProvider,
                            player.runtimeServiceProvider, sourcesProvider, playbackStateProvider,
                            playbackTransitionProvider)),
                    playbackSessionProvider));
            adScheduleProvider = DoubleCheck.provider(AdScheduleFactory.create(playlistEventEmitterProvider,
                    player.storeProvider, player.runtimeServiceProvider));
            audioControllerProvider = DoubleCheck.provider(AudioControllerFactory.create(player.storeProvider,
                    player.resourceLoaderProvider, sourcesProvider, player.configServiceProvider,
                    player.runtimeServiceProvider, player.timeServiceProvider, player.timeSourceProvider,
                    player.dispatcherProvider));
            manifestControllerProvider = DoubleCheck.provider(ManifestControllerFactory.create(player.storeProvider,
                    sourcesProvider, player.configServiceProvider, player.runtimeServiceProvider,
                    player.timeServiceProvider, player.timeSourceProvider, player.dispatcherProvider));
            // Memoized, so all users in this playlist share one listeners instance from the
            // ComponentHolder.
            playlistListenersProvider = DoubleCheck.provider(ComponentHolderListenersFactory.create(componentHolder));
            // Not wrapped in DoubleCheck. Each get() goes straight to the factory, and nothing is
            // cached at this level.
            playlistHandlersProvider = ComponentHolderHandlersFactory.create(componentHolder);
            audioSettingsProvider = DoubleCheck.provider(AudioSettingsFactory.create(player.runtimeServiceProvider,
                    player.resourceCacheProvider));
            deviceCapabilitiesProvider = DoubleCheck.provider(DeviceCapabilitiesFactory.create(
                    player.deviceInfoProvider, player.runtimeServiceProvider, sourcesProvider));
            vrPlaybackProvider = DoubleCheck.provider(VrPlaybackFactory.create(playbackSessionProvider));
            // Reuses the player's license checker, remote controller and remote session, so every
            // playlist shares one remote session.
            remotePlaybackProvider = DoubleCheck.provider(RemotePlaybackFactory.create(player.storeProvider,
                    sourcesProvider, player.licenseCheckerProvider, player.remoteControllerProvider,
                    player.remoteSessionProvider));
            // It needs seventeen playlist bindings plus player bindings. Every one of them is
            // assigned above, which is why this statement sits after the audio, manifest, device
            // and remote bindings.
            playbackServiceProvider = DoubleCheck.provider(PlaybackServiceFactory.create(playlistEventEmitterProvider,
                    player.storeProvider, player.configServiceProvider, playbackSessionProvider,
                    playbackPositionProvider, playbackRateProvider, seekServiceProvider, adScheduleProvider,
                    audioControllerProvider, manifestControllerProvider, playlistListenersProvider,
                    playlistHandlersProvider, audioSettingsProvider, deviceCapabilitiesProvider, vrPlaybackProvider,
                    remotePlaybackProvider, player.remoteControllerProvider, player.timeServiceProvider,
                    player.runtimeServiceProvider));
            playlistOptionsProvider = DoubleCheck.provider(ConfigHolderOptionsFactory.create(configHolder));
            castPlaybackProvider = DoubleCheck.provider(CastPlaybackFactory.create(playlistEventEmitterProvider,
                    player.runtimeServiceProvider, player.storeProvider, sourcesProvider));
            playlistMonitorProvider = DoubleCheck.provider(PlaylistMonitorFactory.create(playlistEventEmitterProvider,
                    player.storeProvider, player.runtimeServiceProvider));
            // The policy bindings from CoreComponents are not wrapped in DoubleCheck, so caching,
            // if there is any, is left to the factories themselves.
            seekPolicyProvider = CoreComponentsSeekPolicyFactory.create(coreComponents);
            timeShiftPolicyProvider = CoreComponentsTimeShiftPolicyFactory.create(coreComponents);
            // Needs playbackPositionProvider and the time-shift policy, so it must follow both.
            timeShiftProvider = DoubleCheck.provider(TimeShiftFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, playbackPositionProvider, timeShiftPolicyProvider));
            // The seek handler and the playback end statement below both depend on
            // timeShiftProvider, which must be assigned before either of them.
            seekHandlerProvider = DoubleCheck.provider(SeekHandlerFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, seekServiceProvider, seekPolicyProvider,
                    timeShiftProvider));
            playbackEndProvider = DoubleCheck.provider(PlaybackEndFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, sourcesProvider, player.runtimeServiceProvider,
                    timeShiftProvider));
            queuePolicyProvider = CoreComponentsQueuePolicyFactory.create(coreComponents);
            // Needs playbackQueueProvider, seekServiceProvider, queuePolicyProvider and
            // seekPolicyProvider, all of which are assigned earlier.
            castQueueProvider = DoubleCheck.provider(CastQueueFactory.create(playlistEventEmitterProvider,
                    playlistStateProvider, sourcesProvider, player.storeProvider, playbackQueueProvider,
                    queuePolicyProvider, seekServiceProvider, seekPolicyProvider));
            // Uses the player's tracking emitter, so tracking from every playlist flows into the
            // same emitter.
            trackingSessionProvider = DoubleCheck.provider(TrackingSessionFactory.create(sourcesProvider,
                    player.trackingEmitterProvider));
            trackingClockProvider = DoubleCheck.provider(TrackingClockFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.runtimeClockProvider));
            subtitleControllerProvider = DoubleCheck.provider(SubtitleControllerFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, sourcesProvider,
                    player.runtimeServiceProvider));
            bufferControllerProvider = DoubleCheck.provider(BufferControllerFactory.create(
                    playlistEventEmitterProvider, sourcesProvider, player.runtimeServiceProvider));
            trackControllerProvider = DoubleCheck.provider(TrackControllerFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, sourcesProvider, player.storeProvider,
                    player.runtimeServiceProvider));
            adControllerProvider = DoubleCheck.provider(AdControllerFactory.create(playlistEventEmitterProvider,
                    player.scopeProvider, adScheduleProvider));
            // Needs playbackStateProvider, playbackTransitionProvider and
            // playbackSettingsProvider.
            playbackStatusProvider = DoubleCheck.provider(PlaybackStatusFactory.create(playlistEventEmitterProvider,
                    sourcesProvider, player.scopeProvider, playbackStateProvider, playbackTransitionProvider,
                    playbackSettingsProvider));
            errorPolicyProvider = CoreComponentsErrorPolicyFactory.create(coreComponents);
            retryPolicyProvider = CoreComponentsRetryPolicyFactory.create(coreComponents);
            restrictionPolicyProvider = CoreComponentsRestrictionPolicyFactory.create(coreComponents);
            adaptationPolicyProvider = CoreComponentsAdaptationPolicyFactory.create(coreComponents);
            // The playlist controller sits at the top of this scope and takes twenty-seven
            // providers. Each must be non-null here, so every new dependency has to be assigned
            // above this statement.
            playlistControllerProvider = DoubleCheck.provider(PlaylistControllerFactory.create(playlistConfigProvider,
                    playlistEventEmitterProvider, player.storeProvider, playlistStateProvider, sourcesProvider,
                    playbackQueueProvider, playbackServiceProvider, playlistOptionsProvider, castPlaybackProvider,
                    playlistMonitorProvider, seekHandlerProvider, playbackEndProvider, castQueueProvider,
                    trackingSessionProvider, trackingClockProvider, subtitleControllerProvider,
                    bufferControllerProvider, trackControllerProvider, adControllerProvider, timeShiftProvider,
                    playbackStatusProvider, player.eventListenersProvider, queuePolicyProvider, errorPolicyProvider,
                    retryPolicyProvider, restrictionPolicyProvider, adaptationPolicyProvider));
            // This binding and the ones below are not used by the playlist controller. The source
            // scope reads them, so they only need to be set before initialize returns.
            renderPolicyProvider = CoreComponentsRenderPolicyFactory.create(coreComponents);
            resourceTrackerProvider = DoubleCheck.provider(ResourceTrackerFactory.create());
            // loaderPoolProvider is assigned inline as the cache service's only input.
            cacheServiceProvider = DoubleCheck.provider(CacheServiceFactory.create(
                    loaderPoolProvider = DoubleCheck.provider(LoaderPoolFactory.create())));
            // Uses the player's thumbnail loader, so the loader is shared across playlists while
            // this service is per playlist.
            thumbnailServiceProvider = DoubleCheck.provider(ThumbnailServiceFactory.create(
                    player.thumbnailLoaderProvider, player.contextProvider, player.configServiceProvider,
                    player.storeProvider));
        }

        /**
         * Memoized. Repeated calls return the same playlist state.
         */
        @Override
        public PlaylistState playlistState() {
            return (PlaylistState) playlistStateProvider.get();
        }

        /**
         * The first call builds the whole controller graph. Later calls return the same instance.
         */
        @Override
        public PlaylistController playlistController() {
            return (PlaylistController) playlistControllerProvider.get();
        }

        /**
         * Returns a new factory on each call, but every factory points at this same player and
         * playlist. Sources created through any of them share the playlist-scoped singletons.
         */
        @Override
        public SourceHandle.Factory sourceHandleFactory() {
            return new SourceComponentFactory(player, playlist);
        }
    }

    /**
     * The source scope. One instance exists per create() call on a SourceHandle.Factory. Two
     * sources never share a DoubleCheck binding from this class, even when created with the same
     * sourceId.
     */
    private static final class SourceComponent implements SourceHandle {
        private Provider segmentPoolProvider;
        private Provider segmentCacheProvider;
        private Provider segmentLoaderProvider;
        private Provider downloadServiceProvider;
        private Provider metadataSettingsProvider;
        private Provider metadataServiceProvider;
        private Provider mediaLoaderProvider;
        private Provider subtitleRendererProvider;
        private Provider qualityRendererProvider;
        private Provider captionRendererProvider;
        private Provider rendererServiceProvider;
        private Provider timelineSettingsProvider;
        private Provider timelineMetadataProvider;
        private Provider timelineSupportProvider;
        private Provider trackStateProvider;
        private Provider timelineServiceProvider;
        private Provider audioStateProvider;
        private Provider captionControllerProvider;
        private Provider subtitleTrackProvider;
        private Provider qualitySettingsProvider;
        private Provider qualityPoolProvider;
        private Provider qualitySelectorProvider;
        private Provider qualityControllerProvider;
        private Provider sourcePlaybackStateProvider;
        private Provider sourceThumbnailProvider;
        private Provider bufferHealthProvider;
        private Provider trackingEventProvider;
        private Provider trackingEventServiceProvider;
        private Provider trackListProvider;
        private Provider sourceIdProvider;
        private Provider trackSwitchProvider;
        private Provider sourceEventSettingsProvider;
        private Provider audioTimeProvider;
        private Provider sourceEventEmitterProvider;
        private Provider adStateProvider;
        private Provider sourceEntryProvider;
        private Provider adTimeProvider;
        private Provider sourceStoreProvider;
        private Provider adEventProvider;
        private Provider sourcePlaybackProvider;
        private Provider videoStateProvider;
        private Provider sourceStateProvider;
        private Provider videoRendererProvider;
        private Provider trackSelectorProvider;
        private Provider videoTimeProvider;
        private Provider deviceSupportProvider;
        private Provider manifestEventProvider;
        private Provider audioTrackControllerProvider;
        private Provider sourceControllerProvider;
        private Provider trackRegistryProvider;
        private Provider adTrackProvider;
        private Provider manifestTrackProvider;
        private Provider videoQualityPoolProvider;
        private Provider videoTrackControllerProvider;
        private Provider trackServiceProvider;
        private Provider bufferSettingsProvider;
        private Provider sourceTrackingProvider;
        private Provider sourceTrackingServiceProvider;
        private Provider trackQualityProvider;
        private Provider bufferServiceProvider;
        private Provider loaderSettingsProvider;
        private Provider loaderServiceProvider;
        private final SourceComponent source = this;
        private final PlayerComponent player;
        private final PlaylistComponent playlist;

        /**
         * Same ordering rule as the other scopes. sourceIdProvider and sourceEntryProvider are
         * assigned inline where they are first needed, and later statements read the fields.
         */
        private void initialize(String sourceId, SourceEntry sourceEntry) {
            // sourceIdProvider is bound here and reused by about twenty later factories, so this
            // statement must stay first.
            sourceEventSettingsProvider = DoubleCheck.provider(SourceEventSettingsFactory.create(
                    sourceIdProvider = InstanceFactory.create(sourceId)));
            // The source emitter wraps the playlist emitter, so source events reach the playlist
            // and then the player.
            sourceEventEmitterProvider = DoubleCheck.provider(SourceEventEmitterFactory.create(
                    playlist.playlistEventEmitterProvider, sourceEventSettingsProvider));
            // sourceEntryProvider is assigned inline. The source store combines this source's
            // entry with the player-wide store.
            sourceStoreProvider = DoubleCheck.provider(SourceStoreFactory.create(
                    sourceEntryProvider = InstanceFactory.create(sourceEntry), player.storeProvider));
            sourcePlaybackProvider = DoubleCheck.provider(SourcePlaybackFactory.create(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            // Reads playlist.sourcesProvider, which is always set, because a SourceComponent can
            // only be reached through a fully constructed PlaylistComponent.
            sourceStateProvider = DoubleCheck.provider(SourceStateFactory.create(sourceIdProvider,
                    sourceStoreProvider, sourceEventEmitterProvider, playlist.sourcesProvider));
            trackSelectorProvider = DoubleCheck.provider(TrackSelectorFactory.create(player.configServiceProvider));
            deviceSupportProvider = DoubleCheck.provider(DeviceSupportFactory.create(player.contextProvider,
                    sourceStoreProvider));
            audioTrackControllerProvider = DoubleCheck.provider(AudioTrackControllerFactory.create(sourceIdProvider,
                    playlist.sourcesProvider, trackSelectorProvider, deviceSupportProvider));
            trackRegistryProvider = DoubleCheck.provider(TrackRegistryFactory.create());
            adTrackProvider = DoubleCheck.provider(AdTrackFactory.create(player.playerConfigProvider,
                    sourceIdProvider, playlist.sourcesProvider, trackRegistryProvider));
            manifestTrackProvider = DoubleCheck.provider(ManifestTrackFactory.create(sourceIdProvider,
                    playlist.sourcesProvider, trackSelectorProvider, deviceSupportProvider));
            videoQualityPoolProvider = DoubleCheck.provider(VideoQualityPoolFactory.create());
            // The local alias for the video track controller is passed to the track service on the
            // next statement.
            Provider videoTrackController = videoTrackControllerProvider = DoubleCheck.provider(
                    VideoTrackControllerFactory.create(sourceIdProvider, playlist.sourcesProvider,
                            manifestTrackProvider, deviceSupportProvider, videoQualityPoolProvider));
            // Needs the audio, ad and video track providers, so it must follow all three.
            trackServiceProvider = DoubleCheck.provider(TrackServiceFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, audioTrackControllerProvider, adTrackProvider, videoTrackController,
                    player.timeServiceProvider, player.runtimeServiceProvider));
            // The local alias for the buffer settings provider is used for source tracking. The
            // field is also read by timeline metadata and the source controller further down.
            Provider bufferSettings = bufferSettingsProvider = DoubleCheck.provider(BufferSettingsFactory.create(
                    player.configServiceProvider));
            sourceTrackingProvider = DoubleCheck.provider(SourceTrackingFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, bufferSettings));
            sourceTrackingServiceProvider = DoubleCheck.provider(SourceTrackingServiceFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, player.scopeProvider, sourceTrackingProvider,
                    player.runtimeServiceProvider, sourceStoreProvider, player.resourceRegistryProvider));
            trackQualityProvider = DoubleCheck.provider(TrackQualityFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, videoQualityPoolProvider));
            // Needs sourceStateProvider, trackServiceProvider, sourceTrackingServiceProvider and
            // trackQualityProvider.
            bufferServiceProvider = DoubleCheck.provider(BufferServiceFactory.create(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, player.runtimeServiceProvider,
                    sourceStateProvider, trackServiceProvider, sourceTrackingServiceProvider, trackQualityProvider));
            loaderSettingsProvider = DoubleCheck.provider(LoaderSettingsFactory.create());
            // Uses the player's storage binding, so every source's loader service reads from the
            // same per-player storage.
            loaderServiceProvider = DoubleCheck.provider(LoaderServiceFactory.create(player.storageProvider,
                    player.scopeProvider));
            // segmentPoolProvider is assigned inline as the cache's only input. The local is then
            // passed to the segment loader.
            Provider segmentCache = segmentCacheProvider = DoubleCheck.provider(SegmentCacheFactory.create(
                    segmentPoolProvider = DoubleCheck.provider(SegmentPoolFactory.create())));
            segmentLoaderProvider = DoubleCheck.provider(SegmentLoaderFactory.create(loaderServiceProvider,
                    segmentCache, deviceSupportProvider));
            // Uses the playlist's resource tracker, so downloads from every source in a playlist
            // are tracked together.
            downloadServiceProvider = DoubleCheck.provider(DownloadServiceFactory.create(player.scopeProvider,
                    loaderServiceProvider, deviceSupportProvider, playlist.resourceTrackerProvider));
            // metadataSettingsProvider is assigned inline. Timeline metadata reads the field
            // later, so it has to exist before that statement.
            metadataServiceProvider = DoubleCheck.provider(MetadataServiceFactory.create(
                    metadataSettingsProvider = DoubleCheck.provider(MetadataSettingsFactory.create())));
            // Mixes source, playlist and player bindings. All of the playlist and player fields
            // named here are set once their constructors have returned.
            mediaLoaderProvider = DoubleCheck.provider(MediaLoaderFactory.create(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider, playlist.sourcesProvider,
                    player.playerConfigProvider, player.runtimeServiceProvider, player.resourceLoaderProvider,
                    deviceSupportProvider, loaderSettingsProvider, segmentLoaderProvider, downloadServiceProvider,
                    playlist.cacheServiceProvider, playlist.resourceTrackerProvider, metadataServiceProvider));
            subtitleRendererProvider = DoubleCheck.provider(SubtitleRendererFactory.create());
            qualityRendererProvider = DoubleCheck.provider(QualityRendererFactory.create());
            // The local alias for the caption renderer feeds the renderer service. The caption
            // controller later reads the field, so both users get the same renderer.
            Provider captionRenderer = captionRendererProvider = DoubleCheck.provider(CaptionRendererFactory.create());
            rendererServiceProvider = DoubleCheck.provider(RendererServiceFactory.create(subtitleRendererProvider,
                    qualityRendererProvider, captionRenderer));
            timelineSettingsProvider = DoubleCheck.provider(TimelineSettingsFactory.create(player.contextProvider,
                    player.configServiceProvider, player.platformInfoProvider));
            // Needs bufferSettingsProvider and metadataSettingsProvider, which are assigned above.
            timelineMetadataProvider = DoubleCheck.provider(TimelineMetadataFactory.create(
                    player.configServiceProvider, player.metadataParserProvider, bufferSettingsProvider,
                    metadataSettingsProvider, sourceStoreProvider));
            timelineSupportProvider = DoubleCheck.provider(TimelineSupportFactory.create(deviceSupportProvider,
                    player.runtimeServiceProvider));
            trackStateProvider = DoubleCheck.provider(TrackStateFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            // Needs bufferServiceProvider together with the timeline settings, metadata, support
            // and track-state bindings.
            timelineServiceProvider = DoubleCheck.provider(TimelineServiceFactory.create(sourceIdProvider,
                    player.playerConfigProvider, player.dispatcherProvider, playlist.sourcesProvider,
                    bufferServiceProvider, timelineSettingsProvider, timelineMetadataProvider, timelineSupportProvider,
                    trackStateProvider));
            audioStateProvider = DoubleCheck.provider(AudioStateFactory.create(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            captionControllerProvider = DoubleCheck.provider(CaptionControllerFactory.create(player.scopeProvider,
                    sourceIdProvider, sourceEventEmitterProvider, sourceStoreProvider, player.runtimeServiceProvider,
                    captionRendererProvider));
            subtitleTrackProvider = DoubleCheck.provider(SubtitleTrackFactory.create(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider,
                    player.runtimeServiceProvider, subtitleRendererProvider));
            qualitySettingsProvider = DoubleCheck.provider(QualitySettingsFactory.create(
                    playlist.resourceTrackerProvider));
            // The local alias for the quality pool is the selector's second argument.
            Provider qualityPool = qualityPoolProvider = DoubleCheck.provider(QualityPoolFactory.create());
            qualitySelectorProvider = DoubleCheck.provider(QualitySelectorFactory.create(qualitySettingsProvider,
                    qualityPool));
            qualityControllerProvider = DoubleCheck.provider(QualityControllerFactory.create(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider,
                    player.runtimeServiceProvider, qualityRendererProvider, qualitySelectorProvider,
                    deviceSupportProvider));
            sourcePlaybackStateProvider = DoubleCheck.provider(SourcePlaybackStateFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, player.runtimeServiceProvider));
            sourceThumbnailProvider = DoubleCheck.provider(SourceThumbnailFactory.create(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider,
                    player.runtimeServiceProvider));
            // Reads playlist.thumbnailServiceProvider, which is the last binding assigned in
            // PlaylistComponent.initialize.
            bufferHealthProvider = DoubleCheck.provider(BufferHealthFactory.create(sourceIdProvider,
                    player.playerConfigProvider, playlist.playlistEventEmitterProvider, playlist.sourcesProvider,
                    playlist.thumbnailServiceProvider, sourceStoreProvider));
            // The local alias for the tracking event provider is the event service's second
            // argument.
            Provider trackingEvent = trackingEventProvider = DoubleCheck.provider(TrackingEventFactory.create(
                    sourceIdProvider, sourceEventEmitterProvider, player.runtimeClockProvider));
            trackingEventServiceProvider = DoubleCheck.provider(TrackingEventServiceFactory.create(
                    sourceEventEmitterProvider, trackingEvent));
            trackListProvider = DoubleCheck.provider(TrackListFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider));
            trackSwitchProvider = DoubleCheck.provider(TrackSwitchFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, trackServiceProvider, player.runtimeServiceProvider));
            audioTimeProvider = DoubleCheck.provider(AudioTimeFactory.create(sourceEventEmitterProvider,
                    sourceStoreProvider, player.timeServiceProvider, player.scopeProvider));
            adStateProvider = DoubleCheck.provider(AdStateFactory.create(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            adTimeProvider = DoubleCheck.provider(AdTimeFactory.create(sourceEventEmitterProvider,
                    sourceStoreProvider, player.timeServiceProvider, player.scopeProvider));
            adEventProvider = DoubleCheck.provider(AdEventFactory.create(sourceIdProvider, sourceEventEmitterProvider,
                    player.scopeProvider));
            videoStateProvider = DoubleCheck.provider(VideoStateFactory.create(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            videoRendererProvider = DoubleCheck.provider(VideoRendererFactory.create(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            videoTimeProvider = DoubleCheck.provider(VideoTimeFactory.create(sourceEventEmitterProvider,
                    player.timeServiceProvider, player.scopeProvider));
            manifestEventProvider = DoubleCheck.provider(ManifestEventFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, player.scopeProvider));
            // The source controller sits at the top of this scope and needs the thirty providers
            // listed. Every source-scoped one is assigned above, and playlist.renderPolicyProvider
            // comes from the playlist scope.
            sourceControllerProvider = DoubleCheck.provider(SourceControllerFactory.create(
                    player.runtimeServiceProvider, sourceEventEmitterProvider, playlist.renderPolicyProvider,
                    sourcePlaybackProvider, bufferServiceProvider, mediaLoaderProvider, rendererServiceProvider,
                    timelineServiceProvider, audioStateProvider, captionControllerProvider, subtitleTrackProvider,
                    qualityControllerProvider, sourcePlaybackStateProvider, sourceThumbnailProvider,
                    bufferHealthProvider, bufferSettingsProvider, trackingEventServiceProvider, trackStateProvider,
                    trackListProvider, trackSwitchProvider, audioTimeProvider, adStateProvider, adTimeProvider,
                    adEventProvider, videoQualityPoolProvider, videoStateProvider, videoRendererProvider,
                    videoTimeProvider, manifestEventProvider, deviceSupportProvider));
        }

        /**
         * The player and playlist fields must be set before initialize runs, because it reads
         * their providers throughout.
         */
        private SourceComponent(PlayerComponent player, PlaylistComponent playlist, String sourceId,
                SourceEntry sourceEntry) {
            this.player = player;
            this.playlist = playlist;
            initialize(sourceId, sourceEntry);
        }

        /**
         * Memoized per source. The first call builds the controller and its dependency graph.
         */
        @Override
        public SourceController sourceController() {
            return (SourceController) sourceControllerProvider.get();
        }
    }

    /**
     * Creates sources under one fixed player and playlist pair.
     */
    private static final class SourceComponentFactory implements SourceHandle.Factory {
        private final PlayerComponent player;
        private final PlaylistComponent playlist;

        @Override
        public SourceHandle create(String sourceId, SourceEntry sourceEntry) {
            // sourceId and sourceEntry become instance bindings that are read lazily. Rejecting
            // null here makes the failure happen at creation.
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(sourceEntry);
            return new SourceComponent(player, playlist, sourceId, sourceEntry);
        }

        private SourceComponentFactory(PlayerComponent player, PlaylistComponent playlist) {
            this.player = player;
            this.playlist = playlist;
        }
    }

    /**
     * Creates playlist scopes under one player.
     */
    private static final class PlayerHostBuilder implements SessionHandle.Builder {
        private final PlayerComponent player;

        @Override
        public SessionHandle create(PlaylistConfig playlistConfig) {
            // Each playlist gets fresh ConfigHolder, ComponentHolder and CoreComponents objects.
            // Policies, options and handlers derived from them are therefore never shared between
            // playlists.
            Preconditions.checkNotNull(playlistConfig);
            return new PlaylistComponent(player, new ConfigHolder(), new ComponentHolder(), new CoreComponents(),
                    playlistConfig);
        }

        private PlayerHostBuilder(PlayerComponent player) {
            this.player = player;
        }
    }
}
