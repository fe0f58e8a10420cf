/*
 * Builds an object graph in three nested scopes using Dagger's runtime helpers: one player scope,
 * any number of playlist scopes under it, and any number of source scopes under each playlist.
 * PlayerComponents.factory() yields a factory whose create() checks its four arguments and
 * constructs a PlayerComponent. getPlaylistFactory() hands out builders that create
 * PlaylistComponent instances, and each playlist's getFactory() creates SourceComponent instances.
 * Each scope's initialize() only wires Provider objects in dependency order, and nothing is built
 * until a getter such as getPlayer(), getSource() or getPlaylist() calls get(). Child scopes read
 * their parent's provider fields directly, so a DoubleCheck binding in a parent is shared by all
 * of its children.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.buffer.BufferControllerFactory;
import com.bitmovin.player.core.playback.LicenseKeyHolder;
import com.bitmovin.player.core.playback.PlaylistControllerFactory;
import com.bitmovin.player.core.di2.AndroidProvider;
import com.bitmovin.player.core.di2.ComponentHolder;
import com.bitmovin.player.core.di2.ConfigHolder;
import com.bitmovin.player.core.di2.CoreComponents;
import com.bitmovin.player.core.di2.HandlerHolder;
import com.bitmovin.player.core.di2.MultiHolder;
import com.bitmovin.player.core.di2.StoreHolder;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.playback.PlayerApi;
import com.bitmovin.player.core.playback.SourceRegistry;
import com.bitmovin.player.core.time.TimeSourceFactory;
import com.bitmovin.player.core.vr.VrSourceProvider;
import com.bitmovin.player.core.vr.VrProvider;
import com.bitmovin.player.core.vr.VrControllerProvider;
import com.bitmovin.player.core.tracking.TrackerProvider;
import com.bitmovin.player.core.time.TimeSyncFactory;
import com.bitmovin.player.core.time.TimeProviderFactory;
import com.bitmovin.player.core.time.TimeOffsetProvider;
import com.bitmovin.player.core.time.SessionProviderFactory;
import com.bitmovin.player.core.time.ProviderFactoryTwo;
import com.bitmovin.player.core.time.PlayerProviderFactory;
import com.bitmovin.player.core.time.PlaybackProviderFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailStoreProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailRepositoryProvider;
import com.bitmovin.player.core.subtitle.SubtitleTrackProvider;
import com.bitmovin.player.core.subtitle.SubtitleSourceProvider;
import com.bitmovin.player.core.subtitle.SubtitleSourceFactory;
import com.bitmovin.player.core.subtitle.SubtitleSessionProvider;
import com.bitmovin.player.core.subtitle.SubtitleHolderProvider;
import com.bitmovin.player.core.subtitle.SubtitleCueProvider;
import com.bitmovin.player.core.store.SourceProviderFactory;
import com.bitmovin.player.core.store.SourceEntryFactory;
import com.bitmovin.player.core.state.StringProviderFactory;
import com.bitmovin.player.core.state.StoreProviderFactory;
import com.bitmovin.player.core.state.ModuleProvider;
import com.bitmovin.player.core.runtime.TimelineProvider;
import com.bitmovin.player.core.runtime.TimeSourceProvider;
import com.bitmovin.player.core.runtime.GeneratorProvider;
import com.bitmovin.player.core.runtime.ContextWrapperProvider;
import com.bitmovin.player.core.quality.SourceQualityProvider;
import com.bitmovin.player.core.quality.QualityTrackProvider;
import com.bitmovin.player.core.quality.QualityProvider;
import com.bitmovin.player.core.quality.QualityHolderProvider;
import com.bitmovin.player.core.quality.AdQualityProvider;
import com.bitmovin.player.core.preview.DashThumbnailProvider;
import com.bitmovin.player.core.player.AdPlayerProvider;
import com.bitmovin.player.core.playback3.VideoTrackProvider;
import com.bitmovin.player.core.playback3.TrackSelectorProvider;
import com.bitmovin.player.core.playback3.TrackSelectionProvider;
import com.bitmovin.player.core.playback3.TrackLoaderProvider2;
import com.bitmovin.player.core.playback3.TrackLoaderProvider;
import com.bitmovin.player.core.playback3.PlaylistLoaderProvider;
import com.bitmovin.player.core.playback3.PlayerListenerProvider;
import com.bitmovin.player.core.playback3.MetadataProviderFactory;
import com.bitmovin.player.core.playback.SourceBindingFactory;
import com.bitmovin.player.core.playback.SettingsFactory;
import com.bitmovin.player.core.playback.SessionControllerFactory;
import com.bitmovin.player.core.playback.ScopedSessionFactory;
import com.bitmovin.player.core.playback.RequestFactory;
import com.bitmovin.player.core.playback.PlaylistHolderFactory;
import com.bitmovin.player.core.playback.PlaylistFactory;
import com.bitmovin.player.core.playback.PlayerErrorMonitorFactory;
import com.bitmovin.player.core.playback.PlayerCoreFactory;
import com.bitmovin.player.core.playback.PlayerComponentsFactory;
import com.bitmovin.player.core.playback.PlaybackEventFactory;
import com.bitmovin.player.core.playback.PlaybackControllerFactory;
import com.bitmovin.player.core.playback.MediaPlayerControllerFactory;
import com.bitmovin.player.core.playback.EventBusFactory;
import com.bitmovin.player.core.offline.OfflineProvider;
import com.bitmovin.player.core.metadata.StatusFactory;
import com.bitmovin.player.core.metadata.MetadataProvider;
import com.bitmovin.player.core.metadata.ControllerFactory;
import com.bitmovin.player.core.mediasource.WrapperFactory;
import com.bitmovin.player.core.mediasource.PlayerSourceFactory;
import com.bitmovin.player.core.mediasource.MediaSourceFactory;
import com.bitmovin.player.core.mediasource.LoaderFactory;
import com.bitmovin.player.core.latency.LatencyProvider;
import com.bitmovin.player.core.latency.LatencyFactory;
import com.bitmovin.player.core.image.ImageTimeProvider;
import com.bitmovin.player.core.factory.StreamProvider;
import com.bitmovin.player.core.factory.PlaybackSessionProvider;
import com.bitmovin.player.core.factory.ManifestProvider;
import com.bitmovin.player.core.exoplayer.PlaybackEngineProvider;
import com.bitmovin.player.core.exoplayer.PlaybackEngineFactory;
import com.bitmovin.player.core.event.EventEmitterProvider;
import com.bitmovin.player.core.drm.DrmSourceProvider;
import com.bitmovin.player.core.drm.DrmSessionCacheProvider;
import com.bitmovin.player.core.drm.DrmComponentProvider;
import com.bitmovin.player.core.diagnostics.WarningReporterFactory;
import com.bitmovin.player.core.diagnostics.ErrorReporterFactory;
import com.bitmovin.player.core.di2.VrRendererProvider;
import com.bitmovin.player.core.di2.TimelineThirdProvider;
import com.bitmovin.player.core.di2.TimelineSecondProvider;
import com.bitmovin.player.core.di2.TimelineFirstProvider;
import com.bitmovin.player.core.di2.TimelineCombinedProvider;
import com.bitmovin.player.core.di2.SubtitleProvider;
import com.bitmovin.player.core.di2.StoreHolderProvider;
import com.bitmovin.player.core.di2.SourceProvider;
import com.bitmovin.player.core.di2.SessionProvider;
import com.bitmovin.player.core.di2.ScopeProvider2;
import com.bitmovin.player.core.di2.PlaylistProvider;
import com.bitmovin.player.core.di2.PlayerStateProvider;
import com.bitmovin.player.core.di2.PlayerConfigProvider;
import com.bitmovin.player.core.di2.NetworkProvider2;
import com.bitmovin.player.core.di2.MultiThirdProvider;
import com.bitmovin.player.core.di2.MultiSecondProvider;
import com.bitmovin.player.core.di2.MultiFirstProvider;
import com.bitmovin.player.core.di2.LooperProvider;
import com.bitmovin.player.core.di2.LocaleProvider;
import com.bitmovin.player.core.di2.HolderSecondProvider;
import com.bitmovin.player.core.di2.HolderFirstProvider;
import com.bitmovin.player.core.di2.HandlerProvider2;
import com.bitmovin.player.core.di2.HandlerProvider;
import com.bitmovin.player.core.di2.DrmProvider;
import com.bitmovin.player.core.di2.DashEngineProvider;
import com.bitmovin.player.core.di2.ControllerProvider;
import com.bitmovin.player.core.di2.ConfigProvider2;
import com.bitmovin.player.core.di2.ClockProvider2;
import com.bitmovin.player.core.di2.ClockProvider;
import com.bitmovin.player.core.di2.AssetManagerProvider;
import com.bitmovin.player.core.di2.AnalyticsProvider;
import com.bitmovin.player.core.datasource2.BandwidthMeterProvider;
import com.bitmovin.player.core.datasource.DataSourceProvider;
import com.bitmovin.player.core.datasource.DataSourceHolder;
import com.bitmovin.player.core.datasource.DataSourceFactory;
import com.bitmovin.player.core.datasource.DataSourceBinder;
import com.bitmovin.player.core.dash2.DashSourceFactory;
import com.bitmovin.player.core.dash2.DashPeriodFactory;
import com.bitmovin.player.core.dash.NamedSessionProviderFactory;
import com.bitmovin.player.core.dash.ComponentProviderFactory;
import com.bitmovin.player.core.component.PlaylistComponentProvider;
import com.bitmovin.player.core.client.ComponentProvider;
import com.bitmovin.player.core.client.ClientFactory;
import com.bitmovin.player.core.buffer.SourceSessionProvider;
import com.bitmovin.player.core.buffer.SourceLoaderProvider;
import com.bitmovin.player.core.buffer.BufferStateProvider;
import com.bitmovin.player.core.buffer.BufferSourceFactory;
import com.bitmovin.player.core.buffer.BufferRequestProvider;
import com.bitmovin.player.core.buffer.BufferProvider;
import com.bitmovin.player.core.buffer.BufferEventProvider;
import com.bitmovin.player.core.audiotrack.AudioTrackProvider;
import com.bitmovin.player.core.audiotrack.AudioTrackHolder;
import com.bitmovin.player.core.audiotrack.AudioSourceHolder;
import com.bitmovin.player.core.audiotrack.AudioPlayerProvider;
import com.bitmovin.player.core.audiotrack.AudioCueProvider;
import com.bitmovin.player.core.audio.AudioSourceProvider;
import com.bitmovin.player.core.audio.AudioQualityProvider;
import com.bitmovin.player.core.audio.AudioQualityHolder;
import com.bitmovin.player.core.abr.MediaTrackSelectorProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelectorProvider;
import com.bitmovin.player.core.abr.AdaptiveTrackSelectionFactoryProvider;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class PlayerComponents {
    /**
     * Each call returns a new ComponentFactory, which holds no state of its own. All state lives
     * in the PlayerComponent that its create() returns.
     */
    public static PlayerHost.Factory factory() {
        return new ComponentFactory();
    }

    /**
     * Entry point of the player scope. It constructs one PlayerComponent per create() call, so two
     * calls never share a binding with each other.
     */
    private static final class ComponentFactory implements PlayerHost.Factory {
        @Override
        public PlayerHost create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig runtimeDependencies) {
            // Preconditions.checkNotNull throws NullPointerException on null. A missing argument
            // therefore fails here, before any provider is wired.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(playerConfig);
            Preconditions.checkNotNull(licenseKeyHolder);
            Preconditions.checkNotNull(runtimeDependencies);
            // The four holder objects are created fresh for each call. Bindings built from them,
            // such as looperProvider, storeStateProvider and the three Multi providers, therefore
            // belong to this player alone.
            return new PlayerComponent(new AndroidProvider(), new HandlerHolder(), new StoreHolder(),
                    new MultiHolder(), context, playerConfig, licenseKeyHolder, runtimeDependencies);
        }
    }

    /**
     * Player scope. Every binding here is either an InstanceFactory around a constructor argument
     * or a DoubleCheck wrapper, so repeated get() calls on one field return the same object for
     * the life of this component.
     */
    private static final class PlayerComponent implements PlayerHost {
        /**
         * The fields are private, but Java lets the sibling nested classes PlaylistComponent and
         * SourceComponent read them. That is how child scopes reach player bindings without
         * getters. Each field is set once in initialize() and read only after construction.
         */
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
        private Provider playerProvider;
        private Provider resourceCacheProvider;
        private Provider resourceLoaderProvider;
        private Provider resourceRegistryProvider;
        private Provider storageProvider;
        private Provider metadataParserProvider;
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
         * Self-reference handed to PlayerHostBuilder, so each playlist created through it holds
         * this same player scope as its parent.
         */
        private final PlayerComponent player = this;

        @Override
        public Player getPlayer() {
            // The first call makes playerProvider build through AdPlayerProvider's factory, which
            // pulls in the bindings it reaches. Later calls return the cached instance, so every
            // caller sees one Player per component.
            return (Player) playerProvider.get();
        }

        /**
         * The constructor only delegates to initialize(). No dependency object is created here;
         * creation waits until a getter calls get().
         */
        private PlayerComponent(AndroidProvider androidProvider, HandlerHolder handlerHolder, StoreHolder storeHolder,
                MultiHolder multiHolder, Context context, PlayerConfig playerConfig,
                LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig runtimeDependencies) {
            initialize(androidProvider, handlerHolder, storeHolder, multiHolder, context, playerConfig,
                    licenseKeyHolder, runtimeDependencies);
        }

        @Override
        public SessionHandle.Builder getPlaylistFactory() {
            // A new builder per call costs little because it holds only this reference. Playlists
            // made through different builders still share every player binding.
            return new PlayerHostBuilder(player);
        }

        private void initialize(AndroidProvider androidProvider, HandlerHolder handlerHolder, StoreHolder storeHolder,
                MultiHolder multiHolder, Context context, PlayerConfig playerConfig,
                LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig runtimeDependencies) {
            // InstanceFactory hands back the given config object itself on each get(). No
            // DoubleCheck is needed because there is nothing to build.
            playerConfigProvider = InstanceFactory.create(playerConfig);
            // Java completes each nested assignment before the call that receives it. So
            // contextProvider, environmentProvider, dispatcherProvider and finally storeProvider
            // are set in that order within this one statement. Every argument passes the field's
            // current value, so a provider must be assigned before it is passed; a field that is
            // still null at that point would pass null.
            storeProvider = DoubleCheck.provider(EventEmitterProvider.createFactory(dispatcherProvider = DoubleCheck.provider(
                    HandlerProvider.create(androidProvider,
                            environmentProvider = DoubleCheck.provider(LooperProvider.create(
                                    androidProvider, contextProvider = InstanceFactory.create(context)))))));
            // The DoubleCheck wrapper is created per PlayerComponent. The cached result is
            // therefore per player, even though the wrapped factory comes from a getInstance()
            // call.
            eventSinkProvider = DoubleCheck.provider(ModuleProvider.getInstance());
            // The local eventSettings and the field eventSettingsProvider hold the same
            // DoubleCheck object. StoreProviderFactory receives the local, but both names refer to
            // one cached binding.
            Provider eventSettings = eventSettingsProvider = DoubleCheck.provider(
                    PlayerConfigProvider.create(playerConfigProvider));
            eventEmitterProvider = DoubleCheck.provider(StoreProviderFactory.create(eventSinkProvider,
                    eventSettings));
            // Depends only on constructor-bound providers. It must stay ahead of
            // networkServiceProvider and playerProvider, which receive it.
            configServiceProvider = DoubleCheck.provider(PlayerCoreFactory.fromProviders(contextProvider,
                    playerConfigProvider));
            // Reads storeProvider, so it has to follow the statement that assigns storeProvider.
            deviceInfoProvider = DoubleCheck.provider(ErrorReporterFactory.create(contextProvider, storeProvider));
            // Backed by the HandlerHolder created for this player in ComponentFactory.create().
            looperProvider = DoubleCheck.provider(HandlerProvider2.create(handlerHolder));
            // Built from eventEmitterProvider. Each playlist's trackingSessionProvider also reads
            // it, so one cached instance serves all playlists of this player.
            trackingEmitterProvider = DoubleCheck.provider(BufferSourceFactory.createFactory(eventEmitterProvider));
            // Passed to many playlist and source bindings. Because it is cached here, all of them
            // receive the same object for a given player.
            scopeProvider = DoubleCheck.provider(ScopeProvider2.getInstance());
            // timeSourceProvider is assigned inline because CodecAwareTrackSelectorProvider needs it. The child
            // scopes also read timeSourceProvider directly, so it must not become a local.
            timeServiceProvider = DoubleCheck.provider(CodecAwareTrackSelectorProvider.create(
                    timeSourceProvider = DoubleCheck.provider(AdaptiveTrackSelectionFactoryProvider.getInstance())));
            // This binding and the two after it take no dependencies. They must still precede
            // runtimeServiceProvider, which receives all three.
            runtimeClockProvider = DoubleCheck.provider(PlaybackEngineProvider.create());
            // Chained assignment: schedulerProvider and schedulerServiceProvider hold the very
            // same DoubleCheck object, so either field yields one cached instance.
            schedulerServiceProvider = schedulerProvider = DoubleCheck.provider(TrackerProvider.getInstance());
            platformInfoProvider = DoubleCheck.provider(BandwidthMeterProvider.getInstance());
            // The caller's ExoPlayerConfig is bound as an instance. It is held both as a field
            // and as a Factory-typed local, because PlaybackEngineFactory takes that parameter
            // typed as a Factory rather than a Provider.
            dagger.internal.Factory runtimeDependenciesFactory = (dagger.internal.Factory) (runtimeDependenciesProvider =
                    InstanceFactory.create(runtimeDependencies));
            // Receives eight providers, all assigned above: contextProvider, eventEmitterProvider,
            // scopeProvider, timeServiceProvider, runtimeClockProvider, schedulerServiceProvider,
            // platformInfoProvider and the runtime dependencies factory. Moving any of those
            // assignments below this statement would pass null here. Many playlist and source
            // bindings read runtimeServiceProvider, so they all share one instance per player.
            runtimeServiceProvider = DoubleCheck.provider(PlaybackEngineFactory.create(contextProvider,
                    eventEmitterProvider, scopeProvider, timeServiceProvider, runtimeClockProvider,
                    schedulerServiceProvider, platformInfoProvider, runtimeDependenciesFactory));
            // The local networkState and the field networkStateProvider hold the same object. The
            // local is what ClientFactory receives.
            Provider networkState = networkStateProvider = DoubleCheck.provider(ComponentProvider.getInstance());
            // storeProvider, configServiceProvider and networkState must all be assigned before
            // this statement, and they are.
            networkServiceProvider = DoubleCheck.provider(ClientFactory.createFactory(storeProvider,
                    configServiceProvider, networkState));
            // Reads runtimeServiceProvider, so it must come after that binding is assigned.
            playerControllerProvider = DoubleCheck.provider(MediaPlayerControllerFactory.createFactory(scopeProvider,
                    eventEmitterProvider, storeProvider, runtimeServiceProvider));
            thumbnailLoaderProvider = DoubleCheck.provider(DrmSessionCacheProvider.getInstance());
            // Besides VrControllerProvider below, each playlist's remotePlaybackProvider also
            // reads licenseCheckerProvider. It is assigned here, before any playlist can exist.
            licenseCheckerProvider = DoubleCheck.provider(OfflineProvider.createFactory(contextProvider,
                    storeProvider));
            // The inner assignment sets remoteSettingsProvider first, and remoteSessionProvider
            // then wraps a factory built from it. The local remoteSession is what
            // VrControllerProvider receives.
            Provider remoteSession = remoteSessionProvider = DoubleCheck.provider(VrProvider.createFactory(
                    remoteSettingsProvider = DoubleCheck.provider(VrRendererProvider.getInstance())));
            // Needs licenseCheckerProvider and remoteSession from the two statements above. Each
            // playlist's remotePlaybackProvider and playbackServiceProvider also read it.
            remoteControllerProvider = DoubleCheck.provider(VrControllerProvider.createFactory(storeProvider,
                    licenseCheckerProvider, remoteSession));
            castServiceProvider = DoubleCheck.provider(ManifestProvider.create(storeProvider));
            vrServiceProvider = DoubleCheck.provider(LatencyProvider.createFactory(storeProvider));
            // Backed by the StoreHolder created per player.
            storeStateProvider = DoubleCheck.provider(StoreHolderProvider.create(storeHolder));
            // This binding and the next two all read the single MultiHolder passed to the
            // constructor, each through its own factory.
            playerListenersProvider = DoubleCheck.provider(MultiThirdProvider.create(multiHolder));
            eventListenersProvider = DoubleCheck.provider(MultiSecondProvider.create(multiHolder));
            Provider plugins;
            // pluginsProvider and the local plugins hold the same DoubleCheck object.
            // playerProvider receives the local.
            pluginsProvider = plugins = DoubleCheck.provider(MultiFirstProvider.create(multiHolder));
            // Root of the player graph, read by getPlayer(). It receives nineteen providers, so it
            // comes after each of them. The DoubleCheck wrapper makes repeated getPlayer() calls
            // share one player.
            playerProvider = DoubleCheck.provider(AdPlayerProvider.createFactory(playerConfigProvider, dispatcherProvider,
                    storeProvider, eventEmitterProvider, configServiceProvider, deviceInfoProvider, looperProvider,
                    trackingEmitterProvider, runtimeServiceProvider, networkServiceProvider, playerControllerProvider,
                    thumbnailLoaderProvider, remoteControllerProvider, castServiceProvider, vrServiceProvider,
                    storeStateProvider, playerListenersProvider, eventListenersProvider, plugins));
            // Within this class, this binding and the next four are read only by the playlist and
            // source scopes. Those scopes can exist only after this constructor returns, so
            // placing these statements after playerProvider leaves them set before any reader
            // runs.
            resourceCacheProvider = DoubleCheck.provider(TimeSourceProvider.getInstance());
            resourceLoaderProvider = DoubleCheck.provider(ContextWrapperProvider.create(contextProvider));
            resourceRegistryProvider = DoubleCheck.provider(TimelineProvider.getInstance());
            storageProvider = DoubleCheck.provider(AssetManagerProvider.create(androidProvider,
                    contextProvider));
            // Reads networkServiceProvider, so it must follow the statement that assigns it.
            metadataParserProvider = DoubleCheck.provider(DashSourceFactory.createFactory(networkServiceProvider));
        }
    }

    /**
     * The playlist scope. Its DoubleCheck bindings are single per playlist and shared by all
     * sources created through getFactory(). Player bindings are reached through the
     * player field and are shared across playlists.
     */
    private static final class PlaylistComponent implements SessionHandle {
        /**
         * Most fields hold DoubleCheck bindings. Nine do not, so each get() on them calls the
         * underlying factory again: seekPolicyProvider, timeShiftPolicyProvider,
         * queuePolicyProvider, errorPolicyProvider, retryPolicyProvider,
         * restrictionPolicyProvider, adaptationPolicyProvider, renderPolicyProvider and
         * playlistHandlersProvider.
         */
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
         * Self-reference handed to SourceComponentFactory, so every source created through it
         * points back to this playlist.
         */
        private final PlaylistComponent playlist = this;
        /**
         * Parent scope. initialize() reads its provider fields directly as player.xxx.
         */
        private final PlayerComponent player;

        private PlaylistComponent(PlayerComponent player, ConfigHolder configHolder, ComponentHolder componentHolder,
                CoreComponents coreComponents, PlaylistConfig playlistConfig) {
            // The parent must be assigned before initialize() runs, because initialize() reads
            // player fields from its second statement on. Swapping these two lines would throw
            // NullPointerException.
            this.player = player;
            initialize(configHolder, componentHolder, coreComponents, playlistConfig);
        }

        private void initialize(ConfigHolder configHolder, ComponentHolder componentHolder,
                CoreComponents coreComponents, PlaylistConfig playlistConfig) {
            // The playlist config enters the graph here. The next statement combines it with the
            // player's config into a per-playlist binding.
            playlistConfigProvider = InstanceFactory.create(playlistConfig);
            playlistSettingsProvider = DoubleCheck.provider(PlayerStateProvider.create(
                    player.playerConfigProvider, playlistConfigProvider));
            // Derived from the player's emitter. Being cached per playlist, it is shared by the
            // bindings in this scope and by each source's emitter.
            playlistEventEmitterProvider = DoubleCheck.provider(SourceProviderFactory.createFactory(
                    player.eventEmitterProvider, playlistSettingsProvider));
            // The local alias is passed straight to PlaylistHolderFactory. The field is still
            // needed for getPlaylist(), CastQueue and PlaylistController.
            Provider playlistState = playlistStateProvider = DoubleCheck.provider(PlaylistControllerFactory.create(
                    player.storeProvider, playlistEventEmitterProvider, playlistConfigProvider));
            // Many playlist bindings read sourcesProvider, and so does each SourceComponent
            // through playlist.sourcesProvider. All sources of one playlist therefore receive the
            // same cached object. Two playlists each have their own wrapper.
            sourcesProvider = DoubleCheck.provider(PlaylistHolderFactory.createFactory(playlistEventEmitterProvider,
                    playlistState));
            // Needs sourcesProvider from the previous statement.
            playlistTimeProvider = DoubleCheck.provider(MediaTrackSelectorProvider.create(player.eventEmitterProvider,
                    sourcesProvider));
            // Mixes player and playlist bindings. The player ones are cached per player, so two
            // playlists A and B get their own playbackQueueProvider while both reading the single
            // player.storeProvider wrapper.
            playbackQueueProvider = DoubleCheck.provider(RequestFactory.createFactory(player.storeProvider,
                    player.contextProvider, player.playerConfigProvider, sourcesProvider, player.timeServiceProvider,
                    playlistTimeProvider, player.runtimeServiceProvider));
            // sourceTrackerProvider is created here because playbackSessionProvider, two
            // statements below, receives it.
            sourceTrackerProvider = DoubleCheck.provider(BufferProvider.createFactory(sourcesProvider));
            // Must precede playbackSessionProvider, which receives it, and playbackStatusProvider,
            // which reads it later.
            playbackSettingsProvider = DoubleCheck.provider(PlayerProviderFactory.create(
                    playlistEventEmitterProvider, player.runtimeServiceProvider, player.resourceCacheProvider,
                    player.scopeProvider, player.playerConfigProvider));
            // Receives sourceTrackerProvider and playbackSettingsProvider, both assigned just
            // above.
            playbackSessionProvider = DoubleCheck.provider(PlaybackProviderFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, player.configServiceProvider,
                    sourceTrackerProvider, player.runtimeServiceProvider, player.resourceCacheProvider,
                    playbackSettingsProvider));
            // playbackPositionProvider is read later by playbackServiceProvider and by the time
            // package's SourceProviderFactory binding.
            playbackPositionProvider = DoubleCheck.provider(TimeProviderFactory.createFactory(
                    playlistEventEmitterProvider, sourcesProvider, player.runtimeServiceProvider));
            playbackRateProvider = DoubleCheck.provider(SessionProviderFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.playerConfigProvider, player.storeProvider));
            // Reads playbackSessionProvider, so it must follow it.
            playbackStateProvider = DoubleCheck.provider(EventBusFactory.createFactory(playlistEventEmitterProvider,
                    sourcesProvider, playbackSessionProvider));
            playbackTransitionProvider = DoubleCheck.provider(TimeSourceFactory.createFactory(
                    playlistEventEmitterProvider));
            // The inner assignment sets seekControllerProvider first. It needs
            // playbackStateProvider and playbackTransitionProvider from the statements above, and
            // the result is combined with playbackSessionProvider into seekServiceProvider.
            seekServiceProvider = DoubleCheck.provider(ControllerProvider.create(
                    seekControllerProvider = DoubleCheck.provider(ScopedSessionFactory.fromProviders(player.scopeProvider,
                            playlistEventEmitterProvider, player.storeProvider, player.configServiceProvider,
                            player.runtimeServiceProvider, sourcesProvider, playbackStateProvider,
                            playbackTransitionProvider)),
                    playbackSessionProvider));
            // adScheduleProvider is also received by adControllerProvider and
            // playbackServiceProvider, so both see this one cached instance.
            adScheduleProvider = DoubleCheck.provider(SubtitleSourceFactory.createFactory(playlistEventEmitterProvider,
                    player.storeProvider, player.runtimeServiceProvider));
            // This binding and the next take nearly the same player bindings, including
            // timeSourceProvider and dispatcherProvider. This one also takes
            // resourceLoaderProvider.
            audioControllerProvider = DoubleCheck.provider(QualityProvider.createFactory(player.storeProvider,
                    player.resourceLoaderProvider, sourcesProvider, player.configServiceProvider,
                    player.runtimeServiceProvider, player.timeServiceProvider, player.timeSourceProvider,
                    player.dispatcherProvider));
            manifestControllerProvider = DoubleCheck.provider(AudioQualityProvider.createFactory(player.storeProvider,
                    sourcesProvider, player.configServiceProvider, player.runtimeServiceProvider,
                    player.timeServiceProvider, player.timeSourceProvider, player.dispatcherProvider));
            // This binding is cached, but playlistHandlersProvider on the next line is not. Every
            // get() on the latter goes back to HolderSecondProvider with the same ComponentHolder.
            playlistListenersProvider = DoubleCheck.provider(HolderFirstProvider.create(componentHolder));
            playlistHandlersProvider = HolderSecondProvider.create(componentHolder);
            audioSettingsProvider = DoubleCheck.provider(AdQualityProvider.createFactory(player.runtimeServiceProvider,
                    player.resourceCacheProvider));
            deviceCapabilitiesProvider = DoubleCheck.provider(PlayerErrorMonitorFactory.create(
                    player.deviceInfoProvider, player.runtimeServiceProvider, sourcesProvider));
            // Reads playbackSessionProvider, so it follows that binding.
            vrPlaybackProvider = DoubleCheck.provider(LatencyFactory.createFactory(playbackSessionProvider));
            // Combines the playlist's sourcesProvider with three player-scoped bindings, so every
            // playlist of one player reaches the same licenseCheckerProvider,
            // remoteControllerProvider and remoteSessionProvider.
            remotePlaybackProvider = DoubleCheck.provider(VrSourceProvider.createFactory(player.storeProvider,
                    sourcesProvider, player.licenseCheckerProvider, player.remoteControllerProvider,
                    player.remoteSessionProvider));
            // Receives nineteen providers from both scopes. Each must already be assigned, which
            // is why this statement follows remotePlaybackProvider.
            playbackServiceProvider = DoubleCheck.provider(PlaybackControllerFactory.createFactory(playlistEventEmitterProvider,
                    player.storeProvider, player.configServiceProvider, playbackSessionProvider,
                    playbackPositionProvider, playbackRateProvider, seekServiceProvider, adScheduleProvider,
                    audioControllerProvider, manifestControllerProvider, playlistListenersProvider,
                    playlistHandlersProvider, audioSettingsProvider, deviceCapabilitiesProvider, vrPlaybackProvider,
                    remotePlaybackProvider, player.remoteControllerProvider, player.timeServiceProvider,
                    player.runtimeServiceProvider));
            // configHolder is a fresh ConfigHolder per playlist, created in
            // PlayerHostBuilder.create(), so this cached value is per playlist.
            playlistOptionsProvider = DoubleCheck.provider(ConfigProvider2.create(configHolder));
            castPlaybackProvider = DoubleCheck.provider(StreamProvider.create(playlistEventEmitterProvider,
                    player.runtimeServiceProvider, player.storeProvider, sourcesProvider));
            playlistMonitorProvider = DoubleCheck.provider(SettingsFactory.create(playlistEventEmitterProvider,
                    player.storeProvider, player.runtimeServiceProvider));
            // Built from the per-playlist CoreComponents and not wrapped in DoubleCheck.
            // seekHandlerProvider and castQueueProvider each receive this same provider object,
            // and every get() delegates to it again.
            seekPolicyProvider = DrmProvider.create(coreComponents);
            timeShiftPolicyProvider = NetworkProvider2.create(coreComponents);
            // Fully qualified because the store package's SourceProviderFactory is already
            // imported under the same simple name.
            timeShiftProvider = DoubleCheck.provider(com.bitmovin.player.core.time.SourceProviderFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, playbackPositionProvider, timeShiftPolicyProvider));
            // Needs seekServiceProvider, seekPolicyProvider and timeShiftProvider, all assigned
            // above.
            seekHandlerProvider = DoubleCheck.provider(SessionControllerFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, seekServiceProvider, seekPolicyProvider,
                    timeShiftProvider));
            // Shares the cached timeShiftProvider with seekHandlerProvider and
            // playlistControllerProvider.
            playbackEndProvider = DoubleCheck.provider(TimeOffsetProvider.createFactory(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, sourcesProvider, player.runtimeServiceProvider,
                    timeShiftProvider));
            // Not cached. Both castQueueProvider and playlistControllerProvider receive this
            // provider.
            queuePolicyProvider = SessionProvider.create(coreComponents);
            // Depends on playbackQueueProvider, queuePolicyProvider, seekServiceProvider and
            // seekPolicyProvider, so it comes after all of them.
            castQueueProvider = DoubleCheck.provider(PlaybackSessionProvider.create(playlistEventEmitterProvider,
                    playlistStateProvider, sourcesProvider, player.storeProvider, playbackQueueProvider,
                    queuePolicyProvider, seekServiceProvider, seekPolicyProvider));
            // Joins the playlist's sourcesProvider with the player-wide trackingEmitterProvider.
            trackingSessionProvider = DoubleCheck.provider(BufferRequestProvider.createFactory(sourcesProvider,
                    player.trackingEmitterProvider));
            // Uses the player's runtimeClockProvider, so every playlist of one player shares the
            // same clock binding.
            trackingClockProvider = DoubleCheck.provider(BufferStateProvider.createFactory(player.scopeProvider,
                    playlistEventEmitterProvider, player.runtimeClockProvider));
            subtitleControllerProvider = DoubleCheck.provider(ComponentProviderFactory.fromProviders(player.scopeProvider,
                    playlistEventEmitterProvider, player.storeProvider, sourcesProvider,
                    player.runtimeServiceProvider));
            bufferControllerProvider = DoubleCheck.provider(LoaderFactory.create(
                    playlistEventEmitterProvider, sourcesProvider, player.runtimeServiceProvider));
            trackControllerProvider = DoubleCheck.provider(MetadataProviderFactory.create(player.scopeProvider,
                    playlistEventEmitterProvider, sourcesProvider, player.storeProvider,
                    player.runtimeServiceProvider));
            // Reads adScheduleProvider, so it must follow that binding.
            adControllerProvider = DoubleCheck.provider(SubtitleSessionProvider.createFactory(playlistEventEmitterProvider,
                    player.scopeProvider, adScheduleProvider));
            // Needs playbackStateProvider, playbackTransitionProvider and
            // playbackSettingsProvider, all cached above.
            playbackStatusProvider = DoubleCheck.provider(PlaybackEventFactory.createFactory(playlistEventEmitterProvider,
                    sourcesProvider, player.scopeProvider, playbackStateProvider, playbackTransitionProvider,
                    playbackSettingsProvider));
            // This and the next three are further uncached bindings from CoreComponents. Each is
            // passed only to playlistControllerProvider.
            errorPolicyProvider = AnalyticsProvider.create(coreComponents);
            retryPolicyProvider = ClockProvider2.create(coreComponents);
            restrictionPolicyProvider = SubtitleProvider.create(coreComponents);
            adaptationPolicyProvider = LocaleProvider.create(coreComponents);
            // Root of the playlist scope, returned by getSource(). It receives the player's
            // eventListenersProvider, so every playlist of one player is handed the same cached
            // binding for that argument.
            playlistControllerProvider = DoubleCheck.provider(PlaylistFactory.createFactory(playlistConfigProvider,
                    playlistEventEmitterProvider, player.storeProvider, playlistStateProvider, sourcesProvider,
                    playbackQueueProvider, playbackServiceProvider, playlistOptionsProvider, castPlaybackProvider,
                    playlistMonitorProvider, seekHandlerProvider, playbackEndProvider, castQueueProvider,
                    trackingSessionProvider, trackingClockProvider, subtitleControllerProvider,
                    bufferControllerProvider, trackControllerProvider, adControllerProvider, timeShiftProvider,
                    playbackStatusProvider, player.eventListenersProvider, queuePolicyProvider, errorPolicyProvider,
                    retryPolicyProvider, restrictionPolicyProvider, adaptationPolicyProvider));
            // Within this class, only SourceComponent reads renderPolicyProvider,
            // resourceTrackerProvider, cacheServiceProvider and thumbnailServiceProvider. They
            // need to be set only before getFactory() is used, which cannot happen before this
            // constructor returns.
            renderPolicyProvider = ClockProvider.create(coreComponents);
            resourceTrackerProvider = DoubleCheck.provider(GeneratorProvider.getInstance());
            // The inner assignment sets loaderPoolProvider first. cacheServiceProvider then wraps
            // a factory built from it.
            cacheServiceProvider = DoubleCheck.provider(DashThumbnailProvider.createFactory(
                    loaderPoolProvider = DoubleCheck.provider(ThumbnailRepositoryProvider.getInstance())));
            // Built entirely from player bindings, but cached per playlist. Sources reach it
            // through playlist.thumbnailServiceProvider.
            thumbnailServiceProvider = DoubleCheck.provider(DrmComponentProvider.createFactory(
                    player.thumbnailLoaderProvider, player.contextProvider, player.configServiceProvider,
                    player.storeProvider));
        }

        @Override
        public SourceRegistry getPlaylist() {
            // Casts the cached binding to SourceRegistry. Repeated calls return one object per
            // playlist.
            return (SourceRegistry) playlistStateProvider.get();
        }

        @Override
        public PlayerApi getSource() {
            // The first call builds the playlist controller and the bindings it reaches. Later
            // calls return the same PlayerApi.
            return (PlayerApi) playlistControllerProvider.get();
        }

        @Override
        public PlaylistSourceHolder.Factory getFactory() {
            // Each call yields a new factory, but every factory holds this playlist. Sources made
            // through different factories therefore still share playlist bindings.
            return new SourceComponentFactory(player, playlist);
        }
    }

    /**
     * The source scope. One instance exists per create() call on a PlaylistSourceHolder.Factory. Two
     * sources never share a DoubleCheck binding from this class, even when created with the same
     * sourceId.
     */
    private static final class SourceComponent implements PlaylistSourceHolder {
        /**
         * Every field except sourceIdProvider and sourceEntryProvider is a DoubleCheck wrapper, so
         * each binding is built at most once per source.
         */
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
        /**
         * Parent scopes, read directly as player.xxx and playlist.xxx throughout initialize().
         */
        private final PlayerComponent player;
        private final PlaylistComponent playlist;

        /**
         * Runs from the constructor after player and playlist are set. Statements are ordered so
         * that every provider is assigned before it is passed.
         */
        private void initialize(String sourceId, SourceEventEmitter sourceEntry) {
            // The inner assignment binds sourceId first, because many statements below read
            // sourceIdProvider.
            sourceEventSettingsProvider = DoubleCheck.provider(StringProviderFactory.create(
                    sourceIdProvider = InstanceFactory.create(sourceId)));
            // Built from the playlist's emitter binding, which is itself built from the player's.
            // Caching gives each source one emitter, which many bindings below share.
            sourceEventEmitterProvider = DoubleCheck.provider(SourceEntryFactory.createFactory(
                    playlist.playlistEventEmitterProvider, sourceEventSettingsProvider));
            // The inner assignment binds sourceEntry. sourceStoreProvider then combines it with
            // the player's storeProvider into a per-source binding that many later statements
            // read.
            sourceStoreProvider = DoubleCheck.provider(SourceProvider.create(
                    sourceEntryProvider = InstanceFactory.create(sourceEntry), player.storeProvider));
            // Needs sourceEventEmitterProvider and sourceStoreProvider from the two statements
            // above.
            sourcePlaybackProvider = DoubleCheck.provider(TimeSyncFactory.createFactory(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            // Ties this source's id, store and emitter to the playlist's shared sourcesProvider.
            sourceStateProvider = DoubleCheck.provider(SourceBindingFactory.createFactory(sourceIdProvider,
                    sourceStoreProvider, sourceEventEmitterProvider, playlist.sourcesProvider));
            // This binding and deviceSupportProvider must precede audioTrackControllerProvider and
            // manifestTrackProvider, which receive both.
            trackSelectorProvider = DoubleCheck.provider(TrackSelectionProvider.create(player.configServiceProvider));
            deviceSupportProvider = DoubleCheck.provider(WarningReporterFactory.create(player.contextProvider,
                    sourceStoreProvider));
            audioTrackControllerProvider = DoubleCheck.provider(SourceQualityProvider.createFactory(sourceIdProvider,
                    playlist.sourcesProvider, trackSelectorProvider, deviceSupportProvider));
            // trackRegistryProvider is read only by adTrackProvider in the next statement.
            trackRegistryProvider = DoubleCheck.provider(PlayerListenerProvider.create());
            adTrackProvider = DoubleCheck.provider(SubtitleSourceProvider.createFactory(player.playerConfigProvider,
                    sourceIdProvider, playlist.sourcesProvider, trackRegistryProvider));
            manifestTrackProvider = DoubleCheck.provider(AudioSourceProvider.createFactory(sourceIdProvider,
                    playlist.sourcesProvider, trackSelectorProvider, deviceSupportProvider));
            // Passed to videoTrackControllerProvider, trackQualityProvider and
            // sourceControllerProvider. Caching makes all three receive the same object.
            videoQualityPoolProvider = DoubleCheck.provider(AudioTrackProvider.getInstance());
            // The local videoTrackController and the field hold the same DoubleCheck object.
            // TrackSelectorProvider receives the local.
            Provider videoTrackController = videoTrackControllerProvider = DoubleCheck.provider(
                    AudioPlayerProvider.createFactory(sourceIdProvider, playlist.sourcesProvider,
                            manifestTrackProvider, deviceSupportProvider, videoQualityPoolProvider));
            // Needs the three track bindings above plus two player bindings. bufferServiceProvider
            // and trackSwitchProvider read it later.
            trackServiceProvider = DoubleCheck.provider(TrackSelectorProvider.create(sourceIdProvider,
                    sourceEventEmitterProvider, audioTrackControllerProvider, adTrackProvider, videoTrackController,
                    player.timeServiceProvider, player.runtimeServiceProvider));
            // The local bufferSettings goes to sourceTrackingProvider. The field is also read by
            // timelineMetadataProvider and sourceControllerProvider, and all of them get the same
            // cached object.
            Provider bufferSettings = bufferSettingsProvider = DoubleCheck.provider(WrapperFactory.create(
                    player.configServiceProvider));
            sourceTrackingProvider = DoubleCheck.provider(SourceLoaderProvider.createFactory(sourceIdProvider,
                    sourceEventEmitterProvider, bufferSettings));
            // Needs sourceTrackingProvider from the previous statement and the player's
            // resourceRegistryProvider.
            sourceTrackingServiceProvider = DoubleCheck.provider(SourceSessionProvider.createFactory(sourceIdProvider,
                    sourceEventEmitterProvider, player.scopeProvider, sourceTrackingProvider,
                    player.runtimeServiceProvider, sourceStoreProvider, player.resourceRegistryProvider));
            trackQualityProvider = DoubleCheck.provider(VideoTrackProvider.create(sourceIdProvider,
                    sourceEventEmitterProvider, videoQualityPoolProvider));
            // Needs sourceStateProvider, trackServiceProvider, sourceTrackingServiceProvider and
            // trackQualityProvider, all assigned above. timelineServiceProvider and
            // sourceControllerProvider read it later.
            bufferServiceProvider = DoubleCheck.provider(MediaSourceFactory.create(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, player.runtimeServiceProvider,
                    sourceStateProvider, trackServiceProvider, sourceTrackingServiceProvider, trackQualityProvider));
            loaderSettingsProvider = DoubleCheck.provider(ThumbnailStoreProvider.getInstance());
            loaderServiceProvider = DoubleCheck.provider(ThumbnailSourceProvider.createFactory(player.storageProvider,
                    player.scopeProvider));
            // The inner assignment sets segmentPoolProvider first. The local segmentCache is what
            // the component package's factory receives.
            Provider segmentCache = segmentCacheProvider = DoubleCheck.provider(PlaylistComponentProvider.createFactory(
                    segmentPoolProvider = DoubleCheck.provider(PlaylistProvider.getInstance())));
            // Fully qualified because the nested SourceComponentFactory of this outer class hides
            // the component package's class of the same simple name.
            segmentLoaderProvider = DoubleCheck.provider(com.bitmovin.player.core.component.SourceComponentFactory.createFactory(loaderServiceProvider,
                    segmentCache, deviceSupportProvider));
            // Reads playlist.resourceTrackerProvider, which the playlist assigns near the end of
            // its initialize(). It is set by now, because the playlist's constructor has already
            // returned.
            downloadServiceProvider = DoubleCheck.provider(ImageTimeProvider.createFactory(player.scopeProvider,
                    loaderServiceProvider, deviceSupportProvider, playlist.resourceTrackerProvider));
            // The inner assignment sets metadataSettingsProvider first. timelineMetadataProvider
            // also reads it later.
            metadataServiceProvider = DoubleCheck.provider(DashPeriodFactory.createFactory(
                    metadataSettingsProvider = DoubleCheck.provider(DashEngineProvider.getInstance())));
            // Reads playlist.cacheServiceProvider and playlist.resourceTrackerProvider, both
            // assigned by the completed playlist constructor. It also reads the segment, download
            // and metadata bindings created just above.
            mediaLoaderProvider = DoubleCheck.provider(ThumbnailSourceFactory.createFactory(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider, playlist.sourcesProvider,
                    player.playerConfigProvider, player.runtimeServiceProvider, player.resourceLoaderProvider,
                    deviceSupportProvider, loaderSettingsProvider, segmentLoaderProvider, downloadServiceProvider,
                    playlist.cacheServiceProvider, playlist.resourceTrackerProvider, metadataServiceProvider));
            // The three renderer bindings are cached per source. The combined
            // rendererServiceProvider and the separate captionControllerProvider,
            // subtitleTrackProvider and qualityControllerProvider therefore receive the same
            // renderer objects.
            subtitleRendererProvider = DoubleCheck.provider(TimelineThirdProvider.create());
            qualityRendererProvider = DoubleCheck.provider(TimelineFirstProvider.create());
            Provider captionRenderer = captionRendererProvider = DoubleCheck.provider(TimelineSecondProvider.create());
            rendererServiceProvider = DoubleCheck.provider(TimelineCombinedProvider.create(subtitleRendererProvider,
                    qualityRendererProvider, captionRenderer));
            // timelineServiceProvider needs this binding and the next three, so all four come
            // before it.
            timelineSettingsProvider = DoubleCheck.provider(DataSourceProvider.createFactory(player.contextProvider,
                    player.configServiceProvider, player.platformInfoProvider));
            // Reads the player's metadataParserProvider, bufferSettingsProvider and
            // metadataSettingsProvider, so it must follow all of them.
            timelineMetadataProvider = DoubleCheck.provider(DataSourceBinder.createFactory(
                    player.configServiceProvider, player.metadataParserProvider, bufferSettingsProvider,
                    metadataSettingsProvider, sourceStoreProvider));
            timelineSupportProvider = DoubleCheck.provider(DataSourceHolder.createFactory(deviceSupportProvider,
                    player.runtimeServiceProvider));
            trackStateProvider = DoubleCheck.provider(PlaylistLoaderProvider.create(sourceIdProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            // Gathers bufferServiceProvider with the four timeline bindings above. It also reads
            // the player's dispatcherProvider and the playlist's sourcesProvider.
            timelineServiceProvider = DoubleCheck.provider(DataSourceFactory.createFactory(sourceIdProvider,
                    player.playerConfigProvider, player.dispatcherProvider, playlist.sourcesProvider,
                    bufferServiceProvider, timelineSettingsProvider, timelineMetadataProvider, timelineSupportProvider,
                    trackStateProvider));
            audioStateProvider = DoubleCheck.provider(QualityTrackProvider.createFactory(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            // Fully qualified because SessionProviderFactory from the time package is imported
            // under the same simple name.
            captionControllerProvider = DoubleCheck.provider(com.bitmovin.player.core.dash.SessionProviderFactory.fromProviders(player.scopeProvider,
                    sourceIdProvider, sourceEventEmitterProvider, sourceStoreProvider, player.runtimeServiceProvider,
                    captionRendererProvider));
            subtitleTrackProvider = DoubleCheck.provider(NamedSessionProviderFactory.fromProviders(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider,
                    player.runtimeServiceProvider, subtitleRendererProvider));
            // Reads playlist.resourceTrackerProvider, so every source of one playlist reaches the
            // same tracker binding.
            qualitySettingsProvider = DoubleCheck.provider(StatusFactory.createFactory(
                    playlist.resourceTrackerProvider));
            Provider qualityPool = qualityPoolProvider = DoubleCheck.provider(MetadataProvider.getInstance());
            // Fully qualified because LoaderFactory from the mediasource package is imported under
            // the same simple name.
            qualitySelectorProvider = DoubleCheck.provider(com.bitmovin.player.core.metadata.LoaderFactory.createFactory(qualitySettingsProvider,
                    qualityPool));
            // Needs qualityRendererProvider and qualitySelectorProvider, both created above.
            qualityControllerProvider = DoubleCheck.provider(ControllerFactory.createFactory(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider,
                    player.runtimeServiceProvider, qualityRendererProvider, qualitySelectorProvider,
                    deviceSupportProvider));
            sourcePlaybackStateProvider = DoubleCheck.provider(ProviderFactoryTwo.create(sourceIdProvider,
                    sourceEventEmitterProvider, player.runtimeServiceProvider));
            sourceThumbnailProvider = DoubleCheck.provider(DrmSourceProvider.createFactory(sourceIdProvider,
                    player.scopeProvider, sourceEventEmitterProvider, sourceStoreProvider,
                    player.runtimeServiceProvider));
            // Reads the playlist's thumbnailServiceProvider and playlistEventEmitterProvider
            // alongside this source's store.
            bufferHealthProvider = DoubleCheck.provider(PlayerSourceFactory.create(sourceIdProvider,
                    player.playerConfigProvider, playlist.playlistEventEmitterProvider, playlist.sourcesProvider,
                    playlist.thumbnailServiceProvider, sourceStoreProvider));
            // The local trackingEvent and the field hold the same object. BufferEventProvider
            // receives the local.
            Provider trackingEvent = trackingEventProvider = DoubleCheck.provider(BufferControllerFactory.createFactory(
                    sourceIdProvider, sourceEventEmitterProvider, player.runtimeClockProvider));
            trackingEventServiceProvider = DoubleCheck.provider(BufferEventProvider.createFactory(
                    sourceEventEmitterProvider, trackingEvent));
            trackListProvider = DoubleCheck.provider(TrackLoaderProvider2.create(sourceIdProvider,
                    sourceEventEmitterProvider));
            // Reads trackServiceProvider, so it must follow that binding.
            trackSwitchProvider = DoubleCheck.provider(TrackLoaderProvider.create(sourceIdProvider,
                    sourceEventEmitterProvider, trackServiceProvider, player.runtimeServiceProvider));
            audioTimeProvider = DoubleCheck.provider(QualityHolderProvider.createFactory(sourceEventEmitterProvider,
                    sourceStoreProvider, player.timeServiceProvider, player.scopeProvider));
            adStateProvider = DoubleCheck.provider(SubtitleHolderProvider.createFactory(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            adTimeProvider = DoubleCheck.provider(SubtitleTrackProvider.createFactory(sourceEventEmitterProvider,
                    sourceStoreProvider, player.timeServiceProvider, player.scopeProvider));
            adEventProvider = DoubleCheck.provider(SubtitleCueProvider.createFactory(sourceIdProvider, sourceEventEmitterProvider,
                    player.scopeProvider));
            videoStateProvider = DoubleCheck.provider(AudioCueProvider.createFactory(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            videoRendererProvider = DoubleCheck.provider(AudioSourceHolder.createFactory(player.scopeProvider,
                    sourceEventEmitterProvider, sourceStoreProvider));
            videoTimeProvider = DoubleCheck.provider(AudioTrackHolder.createFactory(sourceEventEmitterProvider,
                    player.timeServiceProvider, player.scopeProvider));
            manifestEventProvider = DoubleCheck.provider(AudioQualityHolder.createFactory(sourceIdProvider,
                    sourceEventEmitterProvider, player.scopeProvider));
            // Root of the source scope, read by getSource(). It is last because it receives
            // bindings from every earlier group. It also receives playlist.renderPolicyProvider,
            // which is not cached, so any get() on it delegates again.
            sourceControllerProvider = DoubleCheck.provider(PlayerComponentsFactory.fromProviders(
                    player.runtimeServiceProvider, sourceEventEmitterProvider, playlist.renderPolicyProvider,
                    sourcePlaybackProvider, bufferServiceProvider, mediaLoaderProvider, rendererServiceProvider,
                    timelineServiceProvider, audioStateProvider, captionControllerProvider, subtitleTrackProvider,
                    qualityControllerProvider, sourcePlaybackStateProvider, sourceThumbnailProvider,
                    bufferHealthProvider, bufferSettingsProvider, trackingEventServiceProvider, trackStateProvider,
                    trackListProvider, trackSwitchProvider, audioTimeProvider, adStateProvider, adTimeProvider,
                    adEventProvider, videoQualityPoolProvider, videoStateProvider, videoRendererProvider,
                    videoTimeProvider, manifestEventProvider, deviceSupportProvider));
        }

        private SourceComponent(PlayerComponent player, PlaylistComponent playlist, String sourceId,
                SourceEventEmitter sourceEntry) {
            // Both parent references must be set before initialize() runs, because its first
            // statements read playlist fields. Otherwise they would throw NullPointerException.
            this.player = player;
            this.playlist = playlist;
            initialize(sourceId, sourceEntry);
        }

        @Override
        public com.bitmovin.player.core.playback.SourceComponent getSource() {
            // The return type is qualified because the nested SourceComponent hides the playback
            // package type of the same name. The cached root is cast to that type.
            return (com.bitmovin.player.core.playback.SourceComponent) sourceControllerProvider.get();
        }
    }

    /**
     * Holds both parent scopes, so every SourceComponent it creates links to the same player and
     * playlist.
     */
    private static final class SourceComponentFactory implements PlaylistSourceHolder.Factory {
        private final PlayerComponent player;
        private final PlaylistComponent playlist;

        @Override
        public PlaylistSourceHolder create(String sourceId, SourceEventEmitter sourceEntry) {
            // Both arguments end up bound through InstanceFactory. A null argument is rejected
            // here, before any component is allocated.
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(sourceEntry);
            // A new component per call: two calls with the same sourceId still get separate source
            // bindings.
            return new SourceComponent(player, playlist, sourceId, sourceEntry);
        }

        private SourceComponentFactory(PlayerComponent player, PlaylistComponent playlist) {
            this.player = player;
            this.playlist = playlist;
        }
    }

    /**
     * Builds playlist scopes under one player. It holds only that player reference.
     */
    private static final class PlayerHostBuilder implements SessionHandle.Builder {
        private final PlayerComponent player;

        @Override
        public SessionHandle create(PlaylistConfig playlistConfig) {
            // A null config throws NullPointerException here, before any playlist is allocated.
            Preconditions.checkNotNull(playlistConfig);
            // A fresh ConfigHolder, ComponentHolder and CoreComponents per playlist means the
            // uncached bindings and the handlers binding built from them read holders owned by
            // this playlist alone.
            return new PlaylistComponent(player, new ConfigHolder(), new ComponentHolder(), new CoreComponents(),
                    playlistConfig);
        }

        private PlayerHostBuilder(PlayerComponent player) {
            this.player = player;
        }
    }
}
