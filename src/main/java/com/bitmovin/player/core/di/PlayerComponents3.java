package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.ads2.AdControllerFactory;
import com.bitmovin.player.core.ads2.AdManagerFactory;
import com.bitmovin.player.core.ads2.AdManagerProvider;
import com.bitmovin.player.core.ads2.AdPlaybackControllerFactory;
import com.bitmovin.player.core.audio.AudioQualityHolder;
import com.bitmovin.player.core.audio.AudioQualityProvider;
import com.bitmovin.player.core.audio.AudioSourceProvider;
import com.bitmovin.player.core.audiotrack.AudioCueProvider;
import com.bitmovin.player.core.audiotrack.AudioPlayerProvider;
import com.bitmovin.player.core.audiotrack.AudioSourceHolder;
import com.bitmovin.player.core.audiotrack.AudioTrackHolder;
import com.bitmovin.player.core.audiotrack.AudioTrackProvider;
import com.bitmovin.player.core.datasource2.BandwidthMeterProvider;
import com.bitmovin.player.core.buffer.BufferControllerFactory;
import com.bitmovin.player.core.buffer.BufferEventProvider;
import com.bitmovin.player.core.buffer.BufferProvider;
import com.bitmovin.player.core.buffer.BufferRequestProvider;
import com.bitmovin.player.core.buffer.BufferSourceFactory;
import com.bitmovin.player.core.buffer.BufferStateProvider;
import com.bitmovin.player.core.buffer.SourceLoaderProvider;
import com.bitmovin.player.core.buffer.SourceSessionProvider;
import com.bitmovin.player.core.client.ClientFactory;
import com.bitmovin.player.core.client.ComponentProvider;
import com.bitmovin.player.core.component.PlaylistComponentProvider;
import com.bitmovin.player.core.component.SourceComponentFactory;
import com.bitmovin.player.core.dash2.DashPeriodFactory;
import com.bitmovin.player.core.dash2.DashSourceFactory;
import com.bitmovin.player.core.datasource.DataSourceBinder;
import com.bitmovin.player.core.datasource.DataSourceFactory;
import com.bitmovin.player.core.datasource.DataSourceHolder;
import com.bitmovin.player.core.datasource.DataSourceProvider;
import com.bitmovin.player.core.di2.AnalyticsProvider;
import com.bitmovin.player.core.di2.AndroidProvider;
import com.bitmovin.player.core.di2.AssetManagerProvider;
import com.bitmovin.player.core.di2.ClockProvider;
import com.bitmovin.player.core.di2.ClockProvider2;
import com.bitmovin.player.core.di2.ConfigProvider;
import com.bitmovin.player.core.di2.ControllerProvider;
import com.bitmovin.player.core.di2.CoreComponents;
import com.bitmovin.player.core.di2.DashEngineProvider;
import com.bitmovin.player.core.di2.DrmProvider;
import com.bitmovin.player.core.di2.HandlerProvider;
import com.bitmovin.player.core.di2.LocaleProvider;
import com.bitmovin.player.core.di2.LooperProvider;
import com.bitmovin.player.core.di2.MultiFirstProvider;
import com.bitmovin.player.core.di2.MultiHolder;
import com.bitmovin.player.core.di2.MultiSecondProvider;
import com.bitmovin.player.core.di2.MultiThirdProvider;
import com.bitmovin.player.core.di2.NetworkModule;
import com.bitmovin.player.core.di2.NetworkProvider2;
import com.bitmovin.player.core.di2.PlayerConfigProvider;
import com.bitmovin.player.core.di2.PlayerStateProvider;
import com.bitmovin.player.core.di2.PlaylistProvider;
import com.bitmovin.player.core.di2.PreferencesProvider;
import com.bitmovin.player.core.di2.ScopeProvider2;
import com.bitmovin.player.core.di2.SessionProvider;
import com.bitmovin.player.core.di2.SourceProvider;
import com.bitmovin.player.core.di2.StoreProvider;
import com.bitmovin.player.core.di2.SubtitleProvider;
import com.bitmovin.player.core.di2.TimelineCombinedProvider;
import com.bitmovin.player.core.di2.TimelineFirstProvider;
import com.bitmovin.player.core.di2.TimelineSecondProvider;
import com.bitmovin.player.core.di2.TimelineThirdProvider;
import com.bitmovin.player.core.di2.VrRendererProvider;
import com.bitmovin.player.core.drm.DrmComponentProvider;
import com.bitmovin.player.core.drm.DrmSessionProvider;
import com.bitmovin.player.core.drm.DrmSourceProvider;
import com.bitmovin.player.core.event.EventEmitterProvider;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerFactory;
import com.bitmovin.player.core.exoplayer.ExoPlayerProvider;
import com.bitmovin.player.core.ima.ImaProvider;
import com.bitmovin.player.core.ima.ImaSessionProvider;
import com.bitmovin.player.core.image.ImageTimeProvider;
import com.bitmovin.player.core.latency.LatencyFactory;
import com.bitmovin.player.core.latency.LatencyProvider;
import com.bitmovin.player.core.media.PlaybackHolderProvider;
import com.bitmovin.player.core.media.PlaybackInfoProvider;
import com.bitmovin.player.core.media.PlaybackSourceFactory;
import com.bitmovin.player.core.media.PlaybackSourceHolderProvider;
import com.bitmovin.player.core.media.PlaybackSourceProvider;
import com.bitmovin.player.core.media.PlaybackStateProvider2;
import com.bitmovin.player.core.media.SourceInfoProvider;
import com.bitmovin.player.core.media.VideoPlayerProvider;
import com.bitmovin.player.core.metadata.ControllerFactory;
import com.bitmovin.player.core.metadata.MetadataLoaderFactory;
import com.bitmovin.player.core.metadata.MetadataProvider;
import com.bitmovin.player.core.metadata.StatusFactory;
import com.bitmovin.player.core.offline.OfflineProvider;
import com.bitmovin.player.core.licensing.PermissionManagerFactory;
import com.bitmovin.player.core.playback.EventBusFactory;
import com.bitmovin.player.core.playback.LicenseKeyHolder;
import com.bitmovin.player.core.playback.MediaPlayerControllerFactory;
import com.bitmovin.player.core.playback.PlaybackControllerFactory;
import com.bitmovin.player.core.playback.PlaybackEventFactory;
import com.bitmovin.player.core.playback.PlayerApi;
import com.bitmovin.player.core.playback.PlayerComponentsFactory;
import com.bitmovin.player.core.playback.PlayerCoreFactory;
import com.bitmovin.player.core.playback.PlaylistControllerFactory;
import com.bitmovin.player.core.playback.PlaylistFactory;
import com.bitmovin.player.core.playback.PlaylistHolderFactory;
import com.bitmovin.player.core.playback.RequestFactory;
import com.bitmovin.player.core.playback.ScopeFactory;
import com.bitmovin.player.core.playback.ScopedSessionFactory;
import com.bitmovin.player.core.playback.SessionControllerFactory;
import com.bitmovin.player.core.playback.SettingsFactory;
import com.bitmovin.player.core.playback.SourceBindingFactory;
import com.bitmovin.player.core.playback.SourceComponent;
import com.bitmovin.player.core.playback.SourceRegistry;
import com.bitmovin.player.core.playback.StreamingFactory;
import com.bitmovin.player.core.player.AdPlayerProvider;
import com.bitmovin.player.core.preferences.PreferenceStoreProvider;
import com.bitmovin.player.core.preview.DashThumbnailProvider;
import com.bitmovin.player.core.quality.AdQualityProvider;
import com.bitmovin.player.core.quality.QualityHolderProvider;
import com.bitmovin.player.core.quality.QualityProvider;
import com.bitmovin.player.core.quality.QualityTrackProvider;
import com.bitmovin.player.core.quality.SourceQualityProvider;
import com.bitmovin.player.core.diagnostics.ErrorReporterFactory;
import com.bitmovin.player.core.diagnostics.WarningReporterFactory;
import com.bitmovin.player.core.dash.ComponentProviderFactory;
import com.bitmovin.player.core.dash.NamedSessionProviderFactory;
import com.bitmovin.player.core.session.TimelineSessionFactory;
import com.bitmovin.player.core.source.LoaderFactory;
import com.bitmovin.player.core.mediasource.MediaSourceFactory;
import com.bitmovin.player.core.mediasource.PlayerSourceFactory;
import com.bitmovin.player.core.mediasource.WrapperFactory;
import com.bitmovin.player.core.state.ModuleProvider;
import com.bitmovin.player.core.store.SourceEntryFactory;
import com.bitmovin.player.core.store.SourceProviderFactory;
import com.bitmovin.player.core.state.StoreProviderFactory;
import com.bitmovin.player.core.state.StringProviderFactory;
import com.bitmovin.player.core.factory.ManifestProvider;
import com.bitmovin.player.core.factory.PlaybackSessionProvider;
import com.bitmovin.player.core.factory.StreamProvider;
import com.bitmovin.player.core.subtitle.SubtitleCueProvider;
import com.bitmovin.player.core.subtitle.SubtitleHolderProvider;
import com.bitmovin.player.core.subtitle.SubtitleSessionProvider;
import com.bitmovin.player.core.subtitle.SubtitleSourceFactory;
import com.bitmovin.player.core.subtitle.SubtitleSourceProvider;
import com.bitmovin.player.core.subtitle.SubtitleTrackProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailRepositoryProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceProvider;
import com.bitmovin.player.core.time.CacheProviderFactory;
import com.bitmovin.player.core.time.PlaybackProviderFactory;
import com.bitmovin.player.core.time.PlayerProviderFactory;
import com.bitmovin.player.core.time.ProviderFactoryTwo;
import com.bitmovin.player.core.time.SessionProviderFactory;
import com.bitmovin.player.core.time.TimeOffsetProvider;
import com.bitmovin.player.core.time.TimeProviderFactory;
import com.bitmovin.player.core.time.TimeSourceFactory;
import com.bitmovin.player.core.time.TimeSyncFactory;
import com.bitmovin.player.core.tracking.TrackerFactory;
import com.bitmovin.player.core.tracking.TrackerProvider;
import com.bitmovin.player.core.abr.AdaptiveTrackSelectionFactoryProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelectorProvider;
import com.bitmovin.player.core.abr.MediaTrackSelectorProvider;
import com.bitmovin.player.core.runtime.ContextWrapperProvider;
import com.bitmovin.player.core.runtime.GeneratorProvider;
import com.bitmovin.player.core.runtime.TimeSourceProvider;
import com.bitmovin.player.core.runtime.TimelineProvider;
import com.bitmovin.player.core.vr.VrControllerProvider;
import com.bitmovin.player.core.vr.VrProvider;
import com.bitmovin.player.core.vr.VrSourceProvider;

/**
 * Component wiring for the player, playlist and source scopes. Most providers are memoized;
 * the ones taken from {@link CoreComponents} are used as they are.
 */
public final class PlayerComponents3 {
  /**
   * Each call returns a separate factory with no state of its own. Every player it creates gets
   * its own graph of providers.
   */
  public static RemotePlayer.Factory newFactory() {
    return new PlayerComponentFactoryImpl();
  }

  private static final class PlayerComponentFactoryImpl implements RemotePlayer.Factory {
    private PlayerComponentFactoryImpl() {
    }

    /**
     * Builds one player scope. The four arguments are each passed to dagger.internal.Preconditions.checkNotNull before use.
     * AndroidProvider, NetworkModule and MultiHolder are created fresh here, so two players never
     * share them.
     */
    @Override
    public RemotePlayer create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
      dagger.internal.Preconditions.checkNotNull(context);
      dagger.internal.Preconditions.checkNotNull(playerConfig);
      dagger.internal.Preconditions.checkNotNull(licenseKeyHolder);
      dagger.internal.Preconditions.checkNotNull(exoPlayerConfig);
      return new PlayerComponentImpl(new AndroidProvider(), new NetworkModule(), new MultiHolder(), context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }
  }

  /**
   * Player scope. Its provider fields are read directly by the playlist and source scopes, which
   * hold a reference to this object. Those fields must therefore be assigned, by the constructor's
   * call to initialize, before any nested scope is created.
   */
  private static final class PlayerComponentImpl implements RemotePlayer {
    private javax.inject.Provider playerConfig;
    private javax.inject.Provider eventEmitterProvider;
    private javax.inject.Provider looperProvider;
    private javax.inject.Provider context;
    private javax.inject.Provider handlerProvider;
    private javax.inject.Provider playerConfigProvider;
    private javax.inject.Provider storeProvider;
    private javax.inject.Provider moduleProvider;
    private javax.inject.Provider playerCoreProvider;
    private javax.inject.Provider errorReporterProvider;
    private javax.inject.Provider licenseKeyHolder;
    private javax.inject.Provider scopeProvider;
    private javax.inject.Provider scopedProvider;
    private javax.inject.Provider permissionManagerProvider;
    private javax.inject.Provider trackingHelperProvider;
    private javax.inject.Provider codecAwareTrackSelectorProvider;
    private javax.inject.Provider adaptiveTrackSelectionFactoryProvider;
    private javax.inject.Provider exoPlayerConfigProvider;
    private javax.inject.Provider bandwidthMeterProvider;
    private javax.inject.Provider trackerFactoryProvider;
    private javax.inject.Provider trackerProvider;
    private javax.inject.Provider exoPlayerConfig;
    private javax.inject.Provider mediaPlayerProvider;
    private javax.inject.Provider clientProvider;
    private javax.inject.Provider clientSessionProvider;
    private javax.inject.Provider mediaPlayerControllerProvider;
    private javax.inject.Provider drmSessionProvider;
    private javax.inject.Provider offlineProvider;
    private javax.inject.Provider vrRendererProvider;
    private javax.inject.Provider vrProvider;
    private javax.inject.Provider vrControllerProvider;
    private javax.inject.Provider manifestProvider;
    private javax.inject.Provider latencyProvider;
    private javax.inject.Provider networkStoreProvider;
    private javax.inject.Provider multiThirdProvider;
    private javax.inject.Provider multiSecondProvider;
    private javax.inject.Provider multiFirstProvider;
    private javax.inject.Provider playerProvider;
    private javax.inject.Provider timeSourceProvider;
    private javax.inject.Provider contextWrapperProvider;
    private javax.inject.Provider preferencesProvider;
    private javax.inject.Provider timelineProvider;
    private javax.inject.Provider assetManagerProvider;
    private javax.inject.Provider dashSourceProvider;
    private final PlayerComponentImpl self;

    /**
     * Each call goes through playerProvider.get(). Whether repeated calls return the same Player
     * depends on the wrapper built around AdPlayerProvider in initialize.
     */
    @Override
    public Player getPlayer() {
      return (Player) playerProvider.get();
    }

    private PlayerComponentImpl(AndroidProvider androidProvider, NetworkModule networkModule, MultiHolder multiHolder, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
      // self is set before initialize runs. Nested factories are handed self instead of a fresh
      // reference.
      this.self = this;
      initialize(androidProvider, networkModule, multiHolder, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }

    /**
     * Returns a new factory on every call. All factories from one player share this component, so
     * their playlists share player-scope providers such as mediaPlayerProvider and
     * eventEmitterProvider.
     */
    @Override
    public SmoothPlaylist.Factory getPlaylistFactory() {
      return new PlaylistComponentFactoryImpl(this.self);
    }

    /**
     * The order of assignments matters. Each provider is built from fields assigned on earlier
     * lines. Moving a line above the ones it reads would pass a null field into the factory
     * method, because the field has not been assigned yet.
     */
    private void initialize(AndroidProvider androidProvider, NetworkModule networkModule, MultiHolder multiHolder, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
      // playerConfig, context, licenseKeyHolder and exoPlayerConfig are wrapped with dagger.internal.InstanceFactory.create, not
      // dagger.internal.DoubleCheck.provider like the derived providers. Keep that split when adding new inputs.
      this.playerConfig = dagger.internal.InstanceFactory.create(playerConfig);
      this.context = dagger.internal.InstanceFactory.create(context);
      // The looper comes first because handlerProvider is built from it, and eventEmitterProvider
      // from the handler. Almost every later provider in all three scopes depends on
      // eventEmitterProvider.
      this.looperProvider = dagger.internal.DoubleCheck.provider(LooperProvider.a(androidProvider, this.context));
      this.handlerProvider = dagger.internal.DoubleCheck.provider(HandlerProvider.a(androidProvider, this.looperProvider));
      this.eventEmitterProvider = dagger.internal.DoubleCheck.provider(EventEmitterProvider.a(this.handlerProvider));
      this.moduleProvider = dagger.internal.DoubleCheck.provider(ModuleProvider.a());
      this.playerConfigProvider = dagger.internal.DoubleCheck.provider(PlayerConfigProvider.a(this.playerConfig));
      this.storeProvider = dagger.internal.DoubleCheck.provider(StoreProviderFactory.a(this.moduleProvider, this.playerConfigProvider));
      this.playerCoreProvider = dagger.internal.DoubleCheck.provider(PlayerCoreFactory.a(this.context, this.playerConfig));
      this.errorReporterProvider = dagger.internal.DoubleCheck.provider(ErrorReporterFactory.a(this.context, this.eventEmitterProvider));
      // scopeProvider is shared by the permission manager, the media player and most playlist- and
      // source-scope providers. Its wrapper is created once here and reused everywhere.
      this.scopeProvider = dagger.internal.DoubleCheck.provider(ScopeProvider2.a());
      this.licenseKeyHolder = dagger.internal.InstanceFactory.create(licenseKeyHolder);
      this.scopedProvider = dagger.internal.DoubleCheck.provider(ScopeFactory.a(this.scopeProvider));
      // This needs licenseKeyHolder and scopedProvider, so both are assigned on the lines above.
      this.permissionManagerProvider = dagger.internal.DoubleCheck.provider(PermissionManagerFactory.a(this.scopeProvider, this.eventEmitterProvider, this.licenseKeyHolder, this.playerCoreProvider, this.errorReporterProvider, this.scopedProvider));
      this.trackingHelperProvider = dagger.internal.DoubleCheck.provider(BufferSourceFactory.a(this.storeProvider));
      this.adaptiveTrackSelectionFactoryProvider = dagger.internal.DoubleCheck.provider(AdaptiveTrackSelectionFactoryProvider.a());
      // The codec-aware selector is built from the adaptive selection factory assigned just
      // before. The same two providers are later passed separately to the video and audio quality
      // providers in the playlist scope.
      this.codecAwareTrackSelectorProvider = dagger.internal.DoubleCheck.provider(CodecAwareTrackSelectorProvider.a(this.adaptiveTrackSelectionFactoryProvider));
      this.exoPlayerConfigProvider = dagger.internal.DoubleCheck.provider(ExoPlayerProvider.a());
      this.trackerProvider = dagger.internal.DoubleCheck.provider(TrackerProvider.a());
      this.trackerFactoryProvider = dagger.internal.DoubleCheck.provider(TrackerFactory.a(this.trackerProvider));
      this.bandwidthMeterProvider = dagger.internal.DoubleCheck.provider(BandwidthMeterProvider.a());
      this.exoPlayerConfig = dagger.internal.InstanceFactory.create(exoPlayerConfig);
      // The media player depends on the store, scope, track selector, ExoPlayer config provider,
      // tracker factory and bandwidth meter. All of them must be assigned above this line. The raw
      // exoPlayerConfig field is cast to dagger.internal.Factory for this call only.
      this.mediaPlayerProvider = dagger.internal.DoubleCheck.provider(ExoPlayerFactory.a(this.context, this.storeProvider, this.scopeProvider, this.codecAwareTrackSelectorProvider, this.exoPlayerConfigProvider, this.trackerFactoryProvider, this.bandwidthMeterProvider, (dagger.internal.Factory) this.exoPlayerConfig));
      this.clientProvider = dagger.internal.DoubleCheck.provider(ComponentProvider.a());
      this.clientSessionProvider = dagger.internal.DoubleCheck.provider(ClientFactory.a(this.eventEmitterProvider, this.playerCoreProvider, this.clientProvider));
      this.mediaPlayerControllerProvider = dagger.internal.DoubleCheck.provider(MediaPlayerControllerFactory.a(this.scopeProvider, this.storeProvider, this.eventEmitterProvider, this.mediaPlayerProvider));
      this.drmSessionProvider = dagger.internal.DoubleCheck.provider(DrmSessionProvider.a());
      this.offlineProvider = dagger.internal.DoubleCheck.provider(OfflineProvider.a(this.context, this.eventEmitterProvider));
      this.vrRendererProvider = dagger.internal.DoubleCheck.provider(VrRendererProvider.a());
      this.vrProvider = dagger.internal.DoubleCheck.provider(VrProvider.a(this.vrRendererProvider));
      this.vrControllerProvider = dagger.internal.DoubleCheck.provider(VrControllerProvider.a(this.eventEmitterProvider, this.offlineProvider, this.vrProvider));
      this.manifestProvider = dagger.internal.DoubleCheck.provider(ManifestProvider.a(this.eventEmitterProvider));
      this.latencyProvider = dagger.internal.DoubleCheck.provider(LatencyProvider.a(this.eventEmitterProvider));
      // networkModule, and multiHolder below, are only used while this method runs. They are not
      // stored in fields, so nested scopes reach them only through these providers.
      this.networkStoreProvider = dagger.internal.DoubleCheck.provider(StoreProvider.a(networkModule));
      this.multiThirdProvider = dagger.internal.DoubleCheck.provider(MultiThirdProvider.a(multiHolder));
      this.multiSecondProvider = dagger.internal.DoubleCheck.provider(MultiSecondProvider.a(multiHolder));
      this.multiFirstProvider = dagger.internal.DoubleCheck.provider(MultiFirstProvider.a(multiHolder));
      // The Player is wired last among its dependencies and takes nineteen of them. A provider
      // added to this argument list has to be assigned earlier in this method.
      this.playerProvider = dagger.internal.DoubleCheck.provider(AdPlayerProvider.a(this.playerConfig, this.handlerProvider, this.eventEmitterProvider, this.storeProvider, this.playerCoreProvider, this.errorReporterProvider, this.permissionManagerProvider, this.trackingHelperProvider, this.mediaPlayerProvider, this.clientSessionProvider, this.mediaPlayerControllerProvider, this.drmSessionProvider, this.vrControllerProvider, this.manifestProvider, this.latencyProvider, this.networkStoreProvider, this.multiThirdProvider, this.multiSecondProvider, this.multiFirstProvider));
      // The providers from here to the end are not used by the Player itself. They are read by the
      // playlist and source scopes, so they only need to exist before getPlaylistFactory is
      // called.
      this.timeSourceProvider = dagger.internal.DoubleCheck.provider(TimeSourceProvider.a());
      this.contextWrapperProvider = dagger.internal.DoubleCheck.provider(ContextWrapperProvider.a(this.context));
      this.preferencesProvider = dagger.internal.DoubleCheck.provider(PreferencesProvider.a(androidProvider, this.context));
      this.timelineProvider = dagger.internal.DoubleCheck.provider(TimelineProvider.a());
      this.assetManagerProvider = dagger.internal.DoubleCheck.provider(AssetManagerProvider.a(androidProvider, this.context));
      // dashSourceProvider is read by DataSourceBinder in every source scope.
      this.dashSourceProvider = dagger.internal.DoubleCheck.provider(DashSourceFactory.a(this.clientSessionProvider));
    }
  }

  /**
   * Holds only the parent player component. Each create call builds an independent playlist scope
   * from it.
   */
  private static final class PlaylistComponentFactoryImpl implements SmoothPlaylist.Factory {
    private final PlayerComponentImpl playerComponent;

    @Override
    public SmoothPlaylist create(PlaylistConfig playlistConfig) {
      dagger.internal.Preconditions.checkNotNull(playlistConfig);
      // A new CoreComponents is made for every playlist. The providers taken from it therefore
      // differ between playlists of the same player.
      return new PlaylistComponentImpl(this.playerComponent, new CoreComponents(), playlistConfig);
    }

    private PlaylistComponentFactoryImpl(PlayerComponentImpl playerComponent) {
      this.playerComponent = playerComponent;
    }
  }

  /**
   * Playlist scope. It reads player-scope fields through playerComponent and exposes its own
   * fields to the source scopes created by getFactory.
   */
  private static final class PlaylistComponentImpl implements SmoothPlaylist {
    private javax.inject.Provider playlistConfig;
    private javax.inject.Provider playerStateProvider;
    private javax.inject.Provider playlistSourceProvider;
    private javax.inject.Provider playlistControllerProvider;
    private javax.inject.Provider playlistHolderProvider;
    private javax.inject.Provider mediaTrackSelectorProvider;
    private javax.inject.Provider requestProvider;
    private javax.inject.Provider bufferProvider;
    private javax.inject.Provider playerServiceProvider;
    private javax.inject.Provider playbackProvider;
    private javax.inject.Provider timeProvider;
    private javax.inject.Provider sessionProvider;
    private javax.inject.Provider eventBusProvider;
    private javax.inject.Provider timeSourceFactoryProvider;
    private javax.inject.Provider scopedSessionProvider;
    private javax.inject.Provider controllerProvider;
    private javax.inject.Provider subtitleSourceProvider;
    private javax.inject.Provider videoQualityProvider;
    private javax.inject.Provider audioQualityProvider;
    private javax.inject.Provider configProvider;
    private javax.inject.Provider adControllerProvider;
    private javax.inject.Provider adManagerProvider;
    private javax.inject.Provider imaProvider;
    private javax.inject.Provider imaSessionProvider;
    private javax.inject.Provider adManagerFactoryProvider;
    private javax.inject.Provider adPlaybackControllerProvider;
    private javax.inject.Provider adQualityProvider;
    private javax.inject.Provider streamingProvider;
    private javax.inject.Provider latencyControllerProvider;
    private javax.inject.Provider vrSourceProvider;
    private javax.inject.Provider playbackControllerProvider;
    private javax.inject.Provider preferenceStoreProvider;
    private javax.inject.Provider streamProvider;
    private javax.inject.Provider settingsProvider;
    private javax.inject.Provider drmProvider;
    private javax.inject.Provider networkProvider;
    private javax.inject.Provider cacheProvider;
    private javax.inject.Provider sessionControllerProvider;
    private javax.inject.Provider timeOffsetProvider;
    private javax.inject.Provider coreSessionProvider;
    private javax.inject.Provider playbackSessionProvider;
    private javax.inject.Provider bufferRequestProvider;
    private javax.inject.Provider bufferStateProvider;
    private javax.inject.Provider componentProvider;
    private javax.inject.Provider loaderProvider;
    private javax.inject.Provider playbackSourceFactoryProvider;
    private javax.inject.Provider subtitleSessionProvider;
    private javax.inject.Provider playbackEventProvider;
    private javax.inject.Provider analyticsProvider;
    private javax.inject.Provider clockProvider2;
    private javax.inject.Provider subtitleProvider;
    private javax.inject.Provider localeProvider;
    private javax.inject.Provider playerApiProvider;
    private javax.inject.Provider clockProvider;
    private javax.inject.Provider generatorProvider;
    private javax.inject.Provider thumbnailRepositoryProvider;
    private javax.inject.Provider dashThumbnailProvider;
    private javax.inject.Provider drmComponentProvider;
    private final PlayerComponentImpl playerComponent;
    private final PlaylistComponentImpl self;

    /**
     * Returns the playlist controller's instance as a SourceRegistry. The cast fails at run time
     * if PlaylistControllerFactory yields another type.
     */
    @Override
    public SourceRegistry getPlaylist() {
      return (SourceRegistry) playlistControllerProvider.get();
    }

    /**
     * playerApiProvider is built by PlaylistFactory, and its instance is cast to PlayerApi.
     */
    @Override
    public PlayerApi getSource() {
      return (PlayerApi) playerApiProvider.get();
    }

    /**
     * A new factory on every call. All of them share this playlist scope and its player scope.
     */
    @Override
    public PlaylistSourceHolder.Factory getFactory() {
      return new SourceComponentFactoryImpl(this.playerComponent, this.self);
    }

    private PlaylistComponentImpl(PlayerComponentImpl playerComponent, CoreComponents coreComponents, PlaylistConfig playlistConfig) {
      // self is set before initialize, the same way as in the player scope.
      this.self = this;
      // playerComponent must be assigned before initialize, because initialize reads its fields on
      // nearly every line.
      this.playerComponent = playerComponent;
      initialize(coreComponents, playlistConfig);
    }

    /**
     * Same ordering rule as the player scope: each line may only read fields assigned above it, in
     * this scope or in the player scope.
     */
    private void initialize(CoreComponents coreComponents, PlaylistConfig playlistConfig) {
      this.playlistConfig = dagger.internal.InstanceFactory.create(playlistConfig);
      // playerStateProvider combines the player-level and playlist-level configs.
      // playlistSourceProvider is built from it, and almost every later provider here depends on
      // playlistSourceProvider.
      this.playerStateProvider = dagger.internal.DoubleCheck.provider(PlayerStateProvider.a(this.playerComponent.playerConfig, this.playlistConfig));
      this.playlistSourceProvider = dagger.internal.DoubleCheck.provider(SourceProviderFactory.a(this.playerComponent.storeProvider, this.playerStateProvider));
      // The playlist controller must exist before playlistHolderProvider, which takes both it and
      // the source provider.
      this.playlistControllerProvider = dagger.internal.DoubleCheck.provider(PlaylistControllerFactory.a(this.playerComponent.eventEmitterProvider, this.playlistSourceProvider, this.playlistConfig));
      this.playlistHolderProvider = dagger.internal.DoubleCheck.provider(PlaylistHolderFactory.a(this.playlistSourceProvider, this.playlistControllerProvider));
      this.mediaTrackSelectorProvider = dagger.internal.DoubleCheck.provider(MediaTrackSelectorProvider.a(this.playerComponent.storeProvider, this.playlistHolderProvider));
      this.requestProvider = dagger.internal.DoubleCheck.provider(RequestFactory.a(this.playerComponent.eventEmitterProvider, this.playerComponent.context, this.playerComponent.playerConfig, this.playlistHolderProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.mediaTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.bufferProvider = dagger.internal.DoubleCheck.provider(BufferProvider.a(this.playlistHolderProvider));
      this.playerServiceProvider = dagger.internal.DoubleCheck.provider(PlayerProviderFactory.a(this.playlistSourceProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider, this.playerComponent.scopeProvider, this.playerComponent.playerConfig));
      // playerServiceProvider and bufferProvider are assigned on the lines above because the
      // playback provider consumes both.
      this.playbackProvider = dagger.internal.DoubleCheck.provider(PlaybackProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.bufferProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider, this.playerServiceProvider));
      this.timeProvider = dagger.internal.DoubleCheck.provider(TimeProviderFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.sessionProvider = dagger.internal.DoubleCheck.provider(SessionProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.playerConfig, this.playerComponent.eventEmitterProvider));
      this.eventBusProvider = dagger.internal.DoubleCheck.provider(EventBusFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playbackProvider));
      this.timeSourceFactoryProvider = dagger.internal.DoubleCheck.provider(TimeSourceFactory.a(this.playlistSourceProvider));
      // eventBusProvider and timeSourceFactoryProvider must be assigned before this line.
      // controllerProvider, on the next line, then needs this session provider.
      this.scopedSessionProvider = dagger.internal.DoubleCheck.provider(ScopedSessionFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playlistHolderProvider, this.eventBusProvider, this.timeSourceFactoryProvider));
      this.controllerProvider = dagger.internal.DoubleCheck.provider(ControllerProvider.a(this.scopedSessionProvider, this.playbackProvider));
      this.subtitleSourceProvider = dagger.internal.DoubleCheck.provider(SubtitleSourceFactory.a(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      this.videoQualityProvider = dagger.internal.DoubleCheck.provider(QualityProvider.a(this.playerComponent.eventEmitterProvider, this.playerComponent.contextWrapperProvider, this.playlistHolderProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.adaptiveTrackSelectionFactoryProvider, this.playerComponent.handlerProvider));
      this.audioQualityProvider = dagger.internal.DoubleCheck.provider(AudioQualityProvider.a(this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.adaptiveTrackSelectionFactoryProvider, this.playerComponent.handlerProvider));
      this.configProvider = dagger.internal.DoubleCheck.provider(ConfigProvider.a(this.playerComponent.playerConfig));
      this.adControllerProvider = dagger.internal.DoubleCheck.provider(AdControllerFactory.a(this.playerComponent.eventEmitterProvider));
      this.adManagerProvider = dagger.internal.DoubleCheck.provider(AdManagerProvider.a());
      this.imaProvider = dagger.internal.DoubleCheck.provider(ImaProvider.a(this.playerComponent.scopeProvider));
      this.imaSessionProvider = dagger.internal.DoubleCheck.provider(ImaSessionProvider.a(this.playerComponent.scopeProvider, this.playerComponent.eventEmitterProvider, this.imaProvider));
      // The ad manager factory pulls in the config, playback, controller, ad controller, ad
      // manager and both IMA providers. Every one of them is assigned just above it.
      this.adManagerFactoryProvider = dagger.internal.DoubleCheck.provider(AdManagerFactory.a(this.playerComponent.scopeProvider, this.playerComponent.context, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerConfig, this.configProvider, this.playbackProvider, this.controllerProvider, this.adControllerProvider, this.playerComponent.networkStoreProvider, this.adManagerProvider, this.imaProvider, this.imaSessionProvider));
      this.adPlaybackControllerProvider = dagger.internal.DoubleCheck.provider(AdPlaybackControllerFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.adManagerFactoryProvider));
      this.adQualityProvider = dagger.internal.DoubleCheck.provider(AdQualityProvider.a(this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider));
      this.streamingProvider = dagger.internal.DoubleCheck.provider(StreamingFactory.a(this.playerComponent.errorReporterProvider, this.playerComponent.mediaPlayerProvider, this.playlistHolderProvider));
      this.latencyControllerProvider = dagger.internal.DoubleCheck.provider(LatencyFactory.a(this.playbackProvider));
      this.vrSourceProvider = dagger.internal.DoubleCheck.provider(VrSourceProvider.a(this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.offlineProvider, this.playerComponent.vrControllerProvider, this.playerComponent.vrProvider));
      // The playback controller gathers the quality, ad, streaming, latency and VR providers built
      // on the preceding lines. Reordering any of them below this line passes null.
      this.playbackControllerProvider = dagger.internal.DoubleCheck.provider(PlaybackControllerFactory.a(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.playbackProvider, this.timeProvider, this.sessionProvider, this.controllerProvider, this.subtitleSourceProvider, this.videoQualityProvider, this.audioQualityProvider, this.adManagerFactoryProvider, this.adPlaybackControllerProvider, this.adQualityProvider, this.streamingProvider, this.latencyControllerProvider, this.vrSourceProvider, this.playerComponent.vrControllerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.preferenceStoreProvider = dagger.internal.DoubleCheck.provider(PreferenceStoreProvider.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.licenseKeyHolder, this.playerComponent.playerCoreProvider, this.playerComponent.preferencesProvider, this.playerComponent.scopedProvider, this.playerComponent.timeSourceProvider));
      this.streamProvider = dagger.internal.DoubleCheck.provider(StreamProvider.a(this.playlistSourceProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider));
      this.settingsProvider = dagger.internal.DoubleCheck.provider(SettingsFactory.a(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      // drmProvider, networkProvider and the other providers taken from coreComponents are used as
      // returned, without the dagger.internal.DoubleCheck.provider wrapper the other providers get.
      this.drmProvider = DrmProvider.a(coreComponents);
      this.networkProvider = NetworkProvider2.a(coreComponents);
      // cacheProvider needs timeProvider and networkProvider. It is then shared by the session
      // controller, time offset provider and PlayerApi.
      this.cacheProvider = dagger.internal.DoubleCheck.provider(CacheProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.timeProvider, this.networkProvider));
      this.sessionControllerProvider = dagger.internal.DoubleCheck.provider(SessionControllerFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.controllerProvider, this.drmProvider, this.cacheProvider));
      this.timeOffsetProvider = dagger.internal.DoubleCheck.provider(TimeOffsetProvider.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider, this.cacheProvider));
      // coreSessionProvider comes from coreComponents and must be assigned before
      // playbackSessionProvider and PlayerApi read it.
      this.coreSessionProvider = SessionProvider.a(coreComponents);
      this.playbackSessionProvider = dagger.internal.DoubleCheck.provider(PlaybackSessionProvider.a(this.playlistSourceProvider, this.playlistControllerProvider, this.playlistHolderProvider, this.playerComponent.eventEmitterProvider, this.requestProvider, this.coreSessionProvider, this.controllerProvider, this.drmProvider));
      this.bufferRequestProvider = dagger.internal.DoubleCheck.provider(BufferRequestProvider.a(this.playlistHolderProvider, this.playerComponent.trackingHelperProvider));
      this.bufferStateProvider = dagger.internal.DoubleCheck.provider(BufferStateProvider.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.exoPlayerConfigProvider));
      this.componentProvider = dagger.internal.DoubleCheck.provider(ComponentProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.loaderProvider = dagger.internal.DoubleCheck.provider(LoaderFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.playbackSourceFactoryProvider = dagger.internal.DoubleCheck.provider(PlaybackSourceFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      this.subtitleSessionProvider = dagger.internal.DoubleCheck.provider(SubtitleSessionProvider.a(this.playlistSourceProvider, this.playerComponent.scopeProvider, this.subtitleSourceProvider));
      this.playbackEventProvider = dagger.internal.DoubleCheck.provider(PlaybackEventFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.scopeProvider, this.eventBusProvider, this.timeSourceFactoryProvider, this.playerServiceProvider));
      this.analyticsProvider = AnalyticsProvider.a(coreComponents);
      this.clockProvider2 = ClockProvider2.a(coreComponents);
      this.subtitleProvider = SubtitleProvider.a(coreComponents);
      this.localeProvider = LocaleProvider.a(coreComponents);
      // PlayerApi takes twenty-seven providers, among them the player-scope multiSecondProvider
      // and four CoreComponents providers. All must be assigned above this line.
      this.playerApiProvider = dagger.internal.DoubleCheck.provider(PlaylistFactory.a(this.playlistConfig, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistControllerProvider, this.playlistHolderProvider, this.requestProvider, this.playbackControllerProvider, this.preferenceStoreProvider, this.streamProvider, this.settingsProvider, this.sessionControllerProvider, this.timeOffsetProvider, this.playbackSessionProvider, this.bufferRequestProvider, this.bufferStateProvider, this.componentProvider, this.loaderProvider, this.playbackSourceFactoryProvider, this.subtitleSessionProvider, this.cacheProvider, this.playbackEventProvider, this.playerComponent.multiSecondProvider, this.coreSessionProvider, this.analyticsProvider, this.clockProvider2, this.subtitleProvider, this.localeProvider));
      // The providers from here on are not used by PlayerApi. clockProvider, generatorProvider,
      // dashThumbnailProvider and drmComponentProvider are read by the source scope, so they must
      // be set before getFactory is used.
      this.clockProvider = ClockProvider.a(coreComponents);
      this.generatorProvider = dagger.internal.DoubleCheck.provider(GeneratorProvider.a());
      this.thumbnailRepositoryProvider = dagger.internal.DoubleCheck.provider(ThumbnailRepositoryProvider.a());
      this.dashThumbnailProvider = dagger.internal.DoubleCheck.provider(DashThumbnailProvider.a(this.thumbnailRepositoryProvider));
      this.drmComponentProvider = dagger.internal.DoubleCheck.provider(DrmComponentProvider.a(this.playerComponent.drmSessionProvider, this.playerComponent.context, this.playerComponent.playerCoreProvider, this.playerComponent.eventEmitterProvider));
    }
  }

  /**
   * Holds the player and playlist scopes that every source component it creates will share.
   */
  private static final class SourceComponentFactoryImpl implements PlaylistSourceHolder.Factory {
    private final PlayerComponentImpl playerComponent;
    private final PlaylistComponentImpl playlistComponent;

    @Override
    public PlaylistSourceHolder create(String sourceId, SourceEventEmitter sourceEmitter) {
      dagger.internal.Preconditions.checkNotNull(sourceId);
      dagger.internal.Preconditions.checkNotNull(sourceEmitter);
      return new SourceComponentImpl(this.playerComponent, this.playlistComponent, sourceId, sourceEmitter);
    }

    private SourceComponentFactoryImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
    }
  }

  /**
   * Source scope. It reads fields of both parent scopes and builds its own providers for one
   * sourceId.
   */
  private static final class SourceComponentImpl implements PlaylistSourceHolder {
    private javax.inject.Provider sourceId;
    private javax.inject.Provider stringProvider;
    private javax.inject.Provider sourceEntryProvider;
    private javax.inject.Provider sourceEventEmitter;
    private javax.inject.Provider sourceEmitterProvider;
    private javax.inject.Provider timeSyncProvider;
    private javax.inject.Provider sourceBindingProvider;
    private javax.inject.Provider playbackInfoProvider;
    private javax.inject.Provider warningReporterProvider;
    private javax.inject.Provider sourceQualityProvider;
    private javax.inject.Provider playbackStateProvider;
    private javax.inject.Provider subtitleSourceProvider;
    private javax.inject.Provider audioSourceProvider;
    private javax.inject.Provider audioTrackProvider;
    private javax.inject.Provider audioPlayerProvider;
    private javax.inject.Provider videoPlayerProvider;
    private javax.inject.Provider wrapperProvider;
    private javax.inject.Provider sourceLoaderProvider;
    private javax.inject.Provider sourceSessionProvider;
    private javax.inject.Provider sourceInfoProvider;
    private javax.inject.Provider mediaSourceProvider;
    private javax.inject.Provider thumbnailProvider;
    private javax.inject.Provider thumbnailSourceProvider;
    private javax.inject.Provider playlistProvider;
    private javax.inject.Provider playlistComponentProvider;
    private javax.inject.Provider sourceComponentFactoryProvider;
    private javax.inject.Provider imageTimeProvider;
    private javax.inject.Provider dashEngineProvider;
    private javax.inject.Provider dashPeriodProvider;
    private javax.inject.Provider thumbnailSourceFactoryProvider;
    private javax.inject.Provider timelineThirdProvider;
    private javax.inject.Provider timelineFirstProvider;
    private javax.inject.Provider timelineSecondProvider;
    private javax.inject.Provider timelineCombinedProvider;
    private javax.inject.Provider dataSourceProvider;
    private javax.inject.Provider dataSourceBinderProvider;
    private javax.inject.Provider dataSourceHolderProvider;
    private javax.inject.Provider playbackSourceProvider;
    private javax.inject.Provider dataSourceFactoryProvider;
    private javax.inject.Provider qualityTrackProvider;
    private javax.inject.Provider timelineSessionProvider;
    private javax.inject.Provider namedSessionProvider;
    private javax.inject.Provider statusProvider;
    private javax.inject.Provider metadataProvider;
    private javax.inject.Provider metadataLoaderProvider;
    private javax.inject.Provider metadataControllerProvider;
    private javax.inject.Provider sourceTimeProvider;
    private javax.inject.Provider drmSourceProvider;
    private javax.inject.Provider playerSourceProvider;
    private javax.inject.Provider bufferControllerProvider;
    private javax.inject.Provider bufferEventProvider;
    private javax.inject.Provider playbackHolderProvider;
    private javax.inject.Provider playbackSourceHolderProvider;
    private javax.inject.Provider qualityHolderProvider;
    private javax.inject.Provider subtitleHolderProvider;
    private javax.inject.Provider subtitleTrackProvider;
    private javax.inject.Provider subtitleCueProvider;
    private javax.inject.Provider audioCueProvider;
    private javax.inject.Provider audioSourceHolderProvider;
    private javax.inject.Provider audioTrackHolderProvider;
    private javax.inject.Provider audioQualityHolderProvider;
    private javax.inject.Provider sourceComponentProvider;
    private final PlayerComponentImpl playerComponent;
    private final PlaylistComponentImpl playlistComponent;
    private final SourceComponentImpl self;

    /**
     * The SourceComponent comes from PlayerComponentsFactory, which is wired last in initialize.
     */
    @Override
    public SourceComponent getSource() {
      return (SourceComponent) sourceComponentProvider.get();
    }

    /**
     * Same ordering rule as the parent scopes. sourceEntryProvider and sourceEmitterProvider come
     * first because most later providers take one or both.
     */
    private void initialize(String sourceId, SourceEventEmitter sourceEventEmitter) {
      this.sourceId = dagger.internal.InstanceFactory.create(sourceId);
      this.stringProvider = dagger.internal.DoubleCheck.provider(StringProviderFactory.a(this.sourceId));
      // The source entry is looked up through the playlist's source provider, keyed by the string
      // provider built from sourceId.
      this.sourceEntryProvider = dagger.internal.DoubleCheck.provider(SourceEntryFactory.a(this.playlistComponent.playlistSourceProvider, this.stringProvider));
      this.sourceEventEmitter = dagger.internal.InstanceFactory.create(sourceEventEmitter);
      // The per-source emitter is combined with the player-wide emitter. Providers in this scope
      // receive the combined one, not either emitter alone.
      this.sourceEmitterProvider = dagger.internal.DoubleCheck.provider(SourceProvider.a(this.sourceEventEmitter, this.playerComponent.eventEmitterProvider));
      this.timeSyncProvider = dagger.internal.DoubleCheck.provider(TimeSyncFactory.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.sourceBindingProvider = dagger.internal.DoubleCheck.provider(SourceBindingFactory.a(this.sourceId, this.sourceEmitterProvider, this.sourceEntryProvider, this.playlistComponent.playlistHolderProvider));
      this.playbackInfoProvider = dagger.internal.DoubleCheck.provider(PlaybackInfoProvider.a(this.playerComponent.playerCoreProvider));
      this.warningReporterProvider = dagger.internal.DoubleCheck.provider(WarningReporterFactory.a(this.playerComponent.context, this.sourceEmitterProvider));
      this.sourceQualityProvider = dagger.internal.DoubleCheck.provider(SourceQualityProvider.a(this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackInfoProvider, this.warningReporterProvider));
      this.playbackStateProvider = dagger.internal.DoubleCheck.provider(PlaybackStateProvider2.a());
      this.subtitleSourceProvider = dagger.internal.DoubleCheck.provider(SubtitleSourceProvider.a(this.playerComponent.playerConfig, this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackStateProvider));
      this.audioSourceProvider = dagger.internal.DoubleCheck.provider(AudioSourceProvider.a(this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackInfoProvider, this.warningReporterProvider));
      this.audioTrackProvider = dagger.internal.DoubleCheck.provider(AudioTrackProvider.a());
      this.audioPlayerProvider = dagger.internal.DoubleCheck.provider(AudioPlayerProvider.a(this.sourceId, this.playlistComponent.playlistHolderProvider, this.audioSourceProvider, this.warningReporterProvider, this.audioTrackProvider));
      // The video player needs the quality, subtitle and audio player providers assigned above it.
      this.videoPlayerProvider = dagger.internal.DoubleCheck.provider(VideoPlayerProvider.a(this.sourceId, this.sourceEntryProvider, this.sourceQualityProvider, this.subtitleSourceProvider, this.audioPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.wrapperProvider = dagger.internal.DoubleCheck.provider(WrapperFactory.a(this.playerComponent.playerCoreProvider));
      this.sourceLoaderProvider = dagger.internal.DoubleCheck.provider(SourceLoaderProvider.a(this.sourceId, this.sourceEntryProvider, this.wrapperProvider));
      this.sourceSessionProvider = dagger.internal.DoubleCheck.provider(SourceSessionProvider.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider, this.sourceLoaderProvider, this.playerComponent.mediaPlayerProvider, this.sourceEmitterProvider, this.playerComponent.timelineProvider));
      this.sourceInfoProvider = dagger.internal.DoubleCheck.provider(SourceInfoProvider.a(this.sourceId, this.sourceEntryProvider, this.audioTrackProvider));
      // The media source factory depends on the binding, video player, session and info providers,
      // so it follows all of them.
      this.mediaSourceProvider = dagger.internal.DoubleCheck.provider(MediaSourceFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.playerComponent.mediaPlayerProvider, this.sourceBindingProvider, this.videoPlayerProvider, this.sourceSessionProvider, this.sourceInfoProvider));
      this.thumbnailProvider = dagger.internal.DoubleCheck.provider(ThumbnailProvider.a());
      this.thumbnailSourceProvider = dagger.internal.DoubleCheck.provider(ThumbnailSourceProvider.a(this.playerComponent.assetManagerProvider, this.playerComponent.scopeProvider));
      this.playlistProvider = dagger.internal.DoubleCheck.provider(PlaylistProvider.a());
      this.playlistComponentProvider = dagger.internal.DoubleCheck.provider(PlaylistComponentProvider.a(this.playlistProvider));
      this.sourceComponentFactoryProvider = dagger.internal.DoubleCheck.provider(SourceComponentFactory.a(this.thumbnailSourceProvider, this.playlistComponentProvider, this.warningReporterProvider));
      this.imageTimeProvider = dagger.internal.DoubleCheck.provider(ImageTimeProvider.a(this.playerComponent.scopeProvider, this.thumbnailSourceProvider, this.warningReporterProvider, this.playlistComponent.generatorProvider));
      this.dashEngineProvider = dagger.internal.DoubleCheck.provider(DashEngineProvider.a());
      this.dashPeriodProvider = dagger.internal.DoubleCheck.provider(DashPeriodFactory.a(this.dashEngineProvider));
      // The thumbnail source factory reads dashThumbnailProvider and generatorProvider from the
      // playlist scope, and the dashPeriodProvider and imageTimeProvider built just above.
      this.thumbnailSourceFactoryProvider = dagger.internal.DoubleCheck.provider(ThumbnailSourceFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playlistComponent.playlistHolderProvider, this.playerComponent.playerConfig, this.playerComponent.mediaPlayerProvider, this.playerComponent.contextWrapperProvider, this.warningReporterProvider, this.thumbnailProvider, this.sourceComponentFactoryProvider, this.imageTimeProvider, this.playlistComponent.dashThumbnailProvider, this.playlistComponent.generatorProvider, this.dashPeriodProvider));
      this.timelineThirdProvider = dagger.internal.DoubleCheck.provider(TimelineThirdProvider.a());
      this.timelineFirstProvider = dagger.internal.DoubleCheck.provider(TimelineFirstProvider.a());
      this.timelineSecondProvider = dagger.internal.DoubleCheck.provider(TimelineSecondProvider.a());
      // The combined timeline takes the three timeline providers in third, first, second order.
      // The separate providers are also used on their own: the second by the timeline session, the
      // third by the named session, and the first by the metadata controller.
      this.timelineCombinedProvider = dagger.internal.DoubleCheck.provider(TimelineCombinedProvider.a(this.timelineThirdProvider, this.timelineFirstProvider, this.timelineSecondProvider));
      this.dataSourceProvider = dagger.internal.DoubleCheck.provider(DataSourceProvider.a(this.playerComponent.context, this.playerComponent.playerCoreProvider, this.playerComponent.bandwidthMeterProvider));
      this.dataSourceBinderProvider = dagger.internal.DoubleCheck.provider(DataSourceBinder.a(this.playerComponent.playerCoreProvider, this.playerComponent.dashSourceProvider, this.wrapperProvider, this.dashEngineProvider, this.sourceEmitterProvider));
      this.dataSourceHolderProvider = dagger.internal.DoubleCheck.provider(DataSourceHolder.a(this.warningReporterProvider, this.playerComponent.mediaPlayerProvider));
      this.playbackSourceProvider = dagger.internal.DoubleCheck.provider(PlaybackSourceProvider.a(this.sourceId, this.sourceEntryProvider, this.sourceEmitterProvider));
      // The data source factory needs the media source, data source, binder, holder and playback
      // source providers. All are assigned on earlier lines.
      this.dataSourceFactoryProvider = dagger.internal.DoubleCheck.provider(DataSourceFactory.a(this.sourceId, this.playerComponent.playerConfig, this.playerComponent.handlerProvider, this.playlistComponent.playlistHolderProvider, this.mediaSourceProvider, this.dataSourceProvider, this.dataSourceBinderProvider, this.dataSourceHolderProvider, this.playbackSourceProvider));
      this.qualityTrackProvider = dagger.internal.DoubleCheck.provider(QualityTrackProvider.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.timelineSessionProvider = dagger.internal.DoubleCheck.provider(TimelineSessionFactory.a(this.playerComponent.scopeProvider, this.sourceId, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineSecondProvider));
      this.namedSessionProvider = dagger.internal.DoubleCheck.provider(NamedSessionProviderFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineThirdProvider));
      this.statusProvider = dagger.internal.DoubleCheck.provider(StatusFactory.a(this.playlistComponent.generatorProvider));
      this.metadataProvider = dagger.internal.DoubleCheck.provider(MetadataProvider.a());
      this.metadataLoaderProvider = dagger.internal.DoubleCheck.provider(MetadataLoaderFactory.a(this.statusProvider, this.metadataProvider));
      this.metadataControllerProvider = dagger.internal.DoubleCheck.provider(ControllerFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineFirstProvider, this.metadataLoaderProvider, this.warningReporterProvider));
      this.sourceTimeProvider = dagger.internal.DoubleCheck.provider(ProviderFactoryTwo.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.mediaPlayerProvider));
      this.drmSourceProvider = dagger.internal.DoubleCheck.provider(DrmSourceProvider.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider));
      // Reads drmComponentProvider from the playlist scope. That field is the last one the
      // playlist scope assigns.
      this.playerSourceProvider = dagger.internal.DoubleCheck.provider(PlayerSourceFactory.a(this.sourceId, this.playerComponent.playerConfig, this.playlistComponent.playlistSourceProvider, this.playlistComponent.playlistHolderProvider, this.playlistComponent.drmComponentProvider, this.sourceEmitterProvider));
      this.bufferControllerProvider = dagger.internal.DoubleCheck.provider(BufferControllerFactory.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.exoPlayerConfigProvider));
      this.bufferEventProvider = dagger.internal.DoubleCheck.provider(BufferEventProvider.a(this.sourceEntryProvider, this.bufferControllerProvider));
      this.playbackHolderProvider = dagger.internal.DoubleCheck.provider(PlaybackHolderProvider.a(this.sourceId, this.sourceEntryProvider));
      this.playbackSourceHolderProvider = dagger.internal.DoubleCheck.provider(PlaybackSourceHolderProvider.a(this.sourceId, this.sourceEntryProvider, this.videoPlayerProvider, this.playerComponent.mediaPlayerProvider));
      this.qualityHolderProvider = dagger.internal.DoubleCheck.provider(QualityHolderProvider.a(this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.subtitleHolderProvider = dagger.internal.DoubleCheck.provider(SubtitleHolderProvider.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.subtitleTrackProvider = dagger.internal.DoubleCheck.provider(SubtitleTrackProvider.a(this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.subtitleCueProvider = dagger.internal.DoubleCheck.provider(SubtitleCueProvider.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider));
      this.audioCueProvider = dagger.internal.DoubleCheck.provider(AudioCueProvider.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.audioSourceHolderProvider = dagger.internal.DoubleCheck.provider(AudioSourceHolder.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.audioTrackHolderProvider = dagger.internal.DoubleCheck.provider(AudioTrackHolder.a(this.sourceEntryProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.audioQualityHolderProvider = dagger.internal.DoubleCheck.provider(AudioQualityHolder.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider));
      // Wired last, from thirty providers of this scope and its parents, including the playlist
      // scope's clockProvider. Any provider added to this list must be assigned above it.
      this.sourceComponentProvider = dagger.internal.DoubleCheck.provider(PlayerComponentsFactory.a(this.playerComponent.mediaPlayerProvider, this.sourceEntryProvider, this.playlistComponent.clockProvider, this.timeSyncProvider, this.mediaSourceProvider, this.thumbnailSourceFactoryProvider, this.timelineCombinedProvider, this.dataSourceFactoryProvider, this.qualityTrackProvider, this.timelineSessionProvider, this.namedSessionProvider, this.metadataControllerProvider, this.sourceTimeProvider, this.drmSourceProvider, this.playerSourceProvider, this.wrapperProvider, this.bufferEventProvider, this.playbackSourceProvider, this.playbackHolderProvider, this.playbackSourceHolderProvider, this.qualityHolderProvider, this.subtitleHolderProvider, this.subtitleTrackProvider, this.subtitleCueProvider, this.audioTrackProvider, this.audioCueProvider, this.audioSourceHolderProvider, this.audioTrackHolderProvider, this.audioQualityHolderProvider, this.warningReporterProvider));
    }

    private SourceComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent, String sourceId, SourceEventEmitter sourceEventEmitter) {
      // Both parent references are set before initialize, which reads their fields from its first
      // lines.
      this.self = this;
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
      initialize(sourceId, sourceEventEmitter);
    }
  }
}
