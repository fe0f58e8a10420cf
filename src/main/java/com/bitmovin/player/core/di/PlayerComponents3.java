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
     * Builds one player scope. The four arguments are each passed to k7.d_2.a before use.
     * AndroidProvider, NetworkModule and MultiHolder are created fresh here, so two players never
     * share them.
     */
    @Override
    public RemotePlayer create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
      k7.d_2.a(context);
      k7.d_2.a(playerConfig);
      k7.d_2.a(licenseKeyHolder);
      k7.d_2.a(exoPlayerConfig);
      return new PlayerComponentImpl(new AndroidProvider(), new NetworkModule(), new MultiHolder(), context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }
  }

  /**
   * Player scope. Its provider fields are read directly by the playlist and source scopes, which
   * hold a reference to this object. Those fields must therefore be assigned, by the constructor's
   * call to initialize, before any nested scope is created.
   */
  private static final class PlayerComponentImpl implements RemotePlayer {
    private l7.a_2 playerConfig;
    private l7.a_2 eventEmitterProvider;
    private l7.a_2 looperProvider;
    private l7.a_2 context;
    private l7.a_2 handlerProvider;
    private l7.a_2 playerConfigProvider;
    private l7.a_2 storeProvider;
    private l7.a_2 moduleProvider;
    private l7.a_2 playerCoreProvider;
    private l7.a_2 errorReporterProvider;
    private l7.a_2 licenseKeyHolder;
    private l7.a_2 scopeProvider;
    private l7.a_2 scopedProvider;
    private l7.a_2 permissionManagerProvider;
    private l7.a_2 trackingHelperProvider;
    private l7.a_2 codecAwareTrackSelectorProvider;
    private l7.a_2 adaptiveTrackSelectionFactoryProvider;
    private l7.a_2 exoPlayerConfigProvider;
    private l7.a_2 bandwidthMeterProvider;
    private l7.a_2 trackerFactoryProvider;
    private l7.a_2 trackerProvider;
    private l7.a_2 exoPlayerConfig;
    private l7.a_2 mediaPlayerProvider;
    private l7.a_2 clientProvider;
    private l7.a_2 clientSessionProvider;
    private l7.a_2 mediaPlayerControllerProvider;
    private l7.a_2 drmSessionProvider;
    private l7.a_2 offlineProvider;
    private l7.a_2 vrRendererProvider;
    private l7.a_2 vrProvider;
    private l7.a_2 vrControllerProvider;
    private l7.a_2 manifestProvider;
    private l7.a_2 latencyProvider;
    private l7.a_2 networkStoreProvider;
    private l7.a_2 multiThirdProvider;
    private l7.a_2 multiSecondProvider;
    private l7.a_2 multiFirstProvider;
    private l7.a_2 playerProvider;
    private l7.a_2 timeSourceProvider;
    private l7.a_2 contextWrapperProvider;
    private l7.a_2 preferencesProvider;
    private l7.a_2 timelineProvider;
    private l7.a_2 assetManagerProvider;
    private l7.a_2 dashSourceProvider;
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
      // playerConfig, context, licenseKeyHolder and exoPlayerConfig are wrapped with k7.c_2.a, not
      // k7.a_2.a like the derived providers. Keep that split when adding new inputs.
      this.playerConfig = k7.c_2.a(playerConfig);
      this.context = k7.c_2.a(context);
      // The looper comes first because handlerProvider is built from it, and eventEmitterProvider
      // from the handler. Almost every later provider in all three scopes depends on
      // eventEmitterProvider.
      this.looperProvider = k7.a_2.a(LooperProvider.a(androidProvider, this.context));
      this.handlerProvider = k7.a_2.a(HandlerProvider.a(androidProvider, this.looperProvider));
      this.eventEmitterProvider = k7.a_2.a(EventEmitterProvider.a(this.handlerProvider));
      this.moduleProvider = k7.a_2.a(ModuleProvider.a());
      this.playerConfigProvider = k7.a_2.a(PlayerConfigProvider.a(this.playerConfig));
      this.storeProvider = k7.a_2.a(StoreProviderFactory.a(this.moduleProvider, this.playerConfigProvider));
      this.playerCoreProvider = k7.a_2.a(PlayerCoreFactory.a(this.context, this.playerConfig));
      this.errorReporterProvider = k7.a_2.a(ErrorReporterFactory.a(this.context, this.eventEmitterProvider));
      // scopeProvider is shared by the permission manager, the media player and most playlist- and
      // source-scope providers. Its wrapper is created once here and reused everywhere.
      this.scopeProvider = k7.a_2.a(ScopeProvider2.a());
      this.licenseKeyHolder = k7.c_2.a(licenseKeyHolder);
      this.scopedProvider = k7.a_2.a(ScopeFactory.a(this.scopeProvider));
      // This needs licenseKeyHolder and scopedProvider, so both are assigned on the lines above.
      this.permissionManagerProvider = k7.a_2.a(PermissionManagerFactory.a(this.scopeProvider, this.eventEmitterProvider, this.licenseKeyHolder, this.playerCoreProvider, this.errorReporterProvider, this.scopedProvider));
      this.trackingHelperProvider = k7.a_2.a(BufferSourceFactory.a(this.storeProvider));
      this.adaptiveTrackSelectionFactoryProvider = k7.a_2.a(AdaptiveTrackSelectionFactoryProvider.a());
      // The codec-aware selector is built from the adaptive selection factory assigned just
      // before. The same two providers are later passed separately to the video and audio quality
      // providers in the playlist scope.
      this.codecAwareTrackSelectorProvider = k7.a_2.a(CodecAwareTrackSelectorProvider.a(this.adaptiveTrackSelectionFactoryProvider));
      this.exoPlayerConfigProvider = k7.a_2.a(ExoPlayerProvider.a());
      this.trackerProvider = k7.a_2.a(TrackerProvider.a());
      this.trackerFactoryProvider = k7.a_2.a(TrackerFactory.a(this.trackerProvider));
      this.bandwidthMeterProvider = k7.a_2.a(BandwidthMeterProvider.a());
      this.exoPlayerConfig = k7.c_2.a(exoPlayerConfig);
      // The media player depends on the store, scope, track selector, ExoPlayer config provider,
      // tracker factory and bandwidth meter. All of them must be assigned above this line. The raw
      // exoPlayerConfig field is cast to k7.b_2 for this call only.
      this.mediaPlayerProvider = k7.a_2.a(ExoPlayerFactory.a(this.context, this.storeProvider, this.scopeProvider, this.codecAwareTrackSelectorProvider, this.exoPlayerConfigProvider, this.trackerFactoryProvider, this.bandwidthMeterProvider, (k7.b_2) this.exoPlayerConfig));
      this.clientProvider = k7.a_2.a(ComponentProvider.a());
      this.clientSessionProvider = k7.a_2.a(ClientFactory.a(this.eventEmitterProvider, this.playerCoreProvider, this.clientProvider));
      this.mediaPlayerControllerProvider = k7.a_2.a(MediaPlayerControllerFactory.a(this.scopeProvider, this.storeProvider, this.eventEmitterProvider, this.mediaPlayerProvider));
      this.drmSessionProvider = k7.a_2.a(DrmSessionProvider.a());
      this.offlineProvider = k7.a_2.a(OfflineProvider.a(this.context, this.eventEmitterProvider));
      this.vrRendererProvider = k7.a_2.a(VrRendererProvider.a());
      this.vrProvider = k7.a_2.a(VrProvider.a(this.vrRendererProvider));
      this.vrControllerProvider = k7.a_2.a(VrControllerProvider.a(this.eventEmitterProvider, this.offlineProvider, this.vrProvider));
      this.manifestProvider = k7.a_2.a(ManifestProvider.a(this.eventEmitterProvider));
      this.latencyProvider = k7.a_2.a(LatencyProvider.a(this.eventEmitterProvider));
      // networkModule, and multiHolder below, are only used while this method runs. They are not
      // stored in fields, so nested scopes reach them only through these providers.
      this.networkStoreProvider = k7.a_2.a(StoreProvider.a(networkModule));
      this.multiThirdProvider = k7.a_2.a(MultiThirdProvider.a(multiHolder));
      this.multiSecondProvider = k7.a_2.a(MultiSecondProvider.a(multiHolder));
      this.multiFirstProvider = k7.a_2.a(MultiFirstProvider.a(multiHolder));
      // The Player is wired last among its dependencies and takes nineteen of them. A provider
      // added to this argument list has to be assigned earlier in this method.
      this.playerProvider = k7.a_2.a(AdPlayerProvider.a(this.playerConfig, this.handlerProvider, this.eventEmitterProvider, this.storeProvider, this.playerCoreProvider, this.errorReporterProvider, this.permissionManagerProvider, this.trackingHelperProvider, this.mediaPlayerProvider, this.clientSessionProvider, this.mediaPlayerControllerProvider, this.drmSessionProvider, this.vrControllerProvider, this.manifestProvider, this.latencyProvider, this.networkStoreProvider, this.multiThirdProvider, this.multiSecondProvider, this.multiFirstProvider));
      // The providers from here to the end are not used by the Player itself. They are read by the
      // playlist and source scopes, so they only need to exist before getPlaylistFactory is
      // called.
      this.timeSourceProvider = k7.a_2.a(TimeSourceProvider.a());
      this.contextWrapperProvider = k7.a_2.a(ContextWrapperProvider.a(this.context));
      this.preferencesProvider = k7.a_2.a(PreferencesProvider.a(androidProvider, this.context));
      this.timelineProvider = k7.a_2.a(TimelineProvider.a());
      this.assetManagerProvider = k7.a_2.a(AssetManagerProvider.a(androidProvider, this.context));
      // dashSourceProvider is read by DataSourceBinder in every source scope.
      this.dashSourceProvider = k7.a_2.a(DashSourceFactory.a(this.clientSessionProvider));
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
      k7.d_2.a(playlistConfig);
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
    private l7.a_2 playlistConfig;
    private l7.a_2 playerStateProvider;
    private l7.a_2 playlistSourceProvider;
    private l7.a_2 playlistControllerProvider;
    private l7.a_2 playlistHolderProvider;
    private l7.a_2 mediaTrackSelectorProvider;
    private l7.a_2 requestProvider;
    private l7.a_2 bufferProvider;
    private l7.a_2 playerServiceProvider;
    private l7.a_2 playbackProvider;
    private l7.a_2 timeProvider;
    private l7.a_2 sessionProvider;
    private l7.a_2 eventBusProvider;
    private l7.a_2 timeSourceFactoryProvider;
    private l7.a_2 scopedSessionProvider;
    private l7.a_2 controllerProvider;
    private l7.a_2 subtitleSourceProvider;
    private l7.a_2 videoQualityProvider;
    private l7.a_2 audioQualityProvider;
    private l7.a_2 configProvider;
    private l7.a_2 adControllerProvider;
    private l7.a_2 adManagerProvider;
    private l7.a_2 imaProvider;
    private l7.a_2 imaSessionProvider;
    private l7.a_2 adManagerFactoryProvider;
    private l7.a_2 adPlaybackControllerProvider;
    private l7.a_2 adQualityProvider;
    private l7.a_2 streamingProvider;
    private l7.a_2 latencyControllerProvider;
    private l7.a_2 vrSourceProvider;
    private l7.a_2 playbackControllerProvider;
    private l7.a_2 preferenceStoreProvider;
    private l7.a_2 streamProvider;
    private l7.a_2 settingsProvider;
    private l7.a_2 drmProvider;
    private l7.a_2 networkProvider;
    private l7.a_2 cacheProvider;
    private l7.a_2 sessionControllerProvider;
    private l7.a_2 timeOffsetProvider;
    private l7.a_2 coreSessionProvider;
    private l7.a_2 playbackSessionProvider;
    private l7.a_2 bufferRequestProvider;
    private l7.a_2 bufferStateProvider;
    private l7.a_2 componentProvider;
    private l7.a_2 loaderProvider;
    private l7.a_2 playbackSourceFactoryProvider;
    private l7.a_2 subtitleSessionProvider;
    private l7.a_2 playbackEventProvider;
    private l7.a_2 analyticsProvider;
    private l7.a_2 clockProvider2;
    private l7.a_2 subtitleProvider;
    private l7.a_2 localeProvider;
    private l7.a_2 playerApiProvider;
    private l7.a_2 clockProvider;
    private l7.a_2 generatorProvider;
    private l7.a_2 thumbnailRepositoryProvider;
    private l7.a_2 dashThumbnailProvider;
    private l7.a_2 drmComponentProvider;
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
      this.playlistConfig = k7.c_2.a(playlistConfig);
      // playerStateProvider combines the player-level and playlist-level configs.
      // playlistSourceProvider is built from it, and almost every later provider here depends on
      // playlistSourceProvider.
      this.playerStateProvider = k7.a_2.a(PlayerStateProvider.a(this.playerComponent.playerConfig, this.playlistConfig));
      this.playlistSourceProvider = k7.a_2.a(SourceProviderFactory.a(this.playerComponent.storeProvider, this.playerStateProvider));
      // The playlist controller must exist before playlistHolderProvider, which takes both it and
      // the source provider.
      this.playlistControllerProvider = k7.a_2.a(PlaylistControllerFactory.a(this.playerComponent.eventEmitterProvider, this.playlistSourceProvider, this.playlistConfig));
      this.playlistHolderProvider = k7.a_2.a(PlaylistHolderFactory.a(this.playlistSourceProvider, this.playlistControllerProvider));
      this.mediaTrackSelectorProvider = k7.a_2.a(MediaTrackSelectorProvider.a(this.playerComponent.storeProvider, this.playlistHolderProvider));
      this.requestProvider = k7.a_2.a(RequestFactory.a(this.playerComponent.eventEmitterProvider, this.playerComponent.context, this.playerComponent.playerConfig, this.playlistHolderProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.mediaTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.bufferProvider = k7.a_2.a(BufferProvider.a(this.playlistHolderProvider));
      this.playerServiceProvider = k7.a_2.a(PlayerProviderFactory.a(this.playlistSourceProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider, this.playerComponent.scopeProvider, this.playerComponent.playerConfig));
      // playerServiceProvider and bufferProvider are assigned on the lines above because the
      // playback provider consumes both.
      this.playbackProvider = k7.a_2.a(PlaybackProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.bufferProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider, this.playerServiceProvider));
      this.timeProvider = k7.a_2.a(TimeProviderFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.sessionProvider = k7.a_2.a(SessionProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.playerConfig, this.playerComponent.eventEmitterProvider));
      this.eventBusProvider = k7.a_2.a(EventBusFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playbackProvider));
      this.timeSourceFactoryProvider = k7.a_2.a(TimeSourceFactory.a(this.playlistSourceProvider));
      // eventBusProvider and timeSourceFactoryProvider must be assigned before this line.
      // controllerProvider, on the next line, then needs this session provider.
      this.scopedSessionProvider = k7.a_2.a(ScopedSessionFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playlistHolderProvider, this.eventBusProvider, this.timeSourceFactoryProvider));
      this.controllerProvider = k7.a_2.a(ControllerProvider.a(this.scopedSessionProvider, this.playbackProvider));
      this.subtitleSourceProvider = k7.a_2.a(SubtitleSourceFactory.a(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      this.videoQualityProvider = k7.a_2.a(QualityProvider.a(this.playerComponent.eventEmitterProvider, this.playerComponent.contextWrapperProvider, this.playlistHolderProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.adaptiveTrackSelectionFactoryProvider, this.playerComponent.handlerProvider));
      this.audioQualityProvider = k7.a_2.a(AudioQualityProvider.a(this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.adaptiveTrackSelectionFactoryProvider, this.playerComponent.handlerProvider));
      this.configProvider = k7.a_2.a(ConfigProvider.a(this.playerComponent.playerConfig));
      this.adControllerProvider = k7.a_2.a(AdControllerFactory.a(this.playerComponent.eventEmitterProvider));
      this.adManagerProvider = k7.a_2.a(AdManagerProvider.a());
      this.imaProvider = k7.a_2.a(ImaProvider.a(this.playerComponent.scopeProvider));
      this.imaSessionProvider = k7.a_2.a(ImaSessionProvider.a(this.playerComponent.scopeProvider, this.playerComponent.eventEmitterProvider, this.imaProvider));
      // The ad manager factory pulls in the config, playback, controller, ad controller, ad
      // manager and both IMA providers. Every one of them is assigned just above it.
      this.adManagerFactoryProvider = k7.a_2.a(AdManagerFactory.a(this.playerComponent.scopeProvider, this.playerComponent.context, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerConfig, this.configProvider, this.playbackProvider, this.controllerProvider, this.adControllerProvider, this.playerComponent.networkStoreProvider, this.adManagerProvider, this.imaProvider, this.imaSessionProvider));
      this.adPlaybackControllerProvider = k7.a_2.a(AdPlaybackControllerFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.adManagerFactoryProvider));
      this.adQualityProvider = k7.a_2.a(AdQualityProvider.a(this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider));
      this.streamingProvider = k7.a_2.a(StreamingFactory.a(this.playerComponent.errorReporterProvider, this.playerComponent.mediaPlayerProvider, this.playlistHolderProvider));
      this.latencyControllerProvider = k7.a_2.a(LatencyFactory.a(this.playbackProvider));
      this.vrSourceProvider = k7.a_2.a(VrSourceProvider.a(this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.offlineProvider, this.playerComponent.vrControllerProvider, this.playerComponent.vrProvider));
      // The playback controller gathers the quality, ad, streaming, latency and VR providers built
      // on the preceding lines. Reordering any of them below this line passes null.
      this.playbackControllerProvider = k7.a_2.a(PlaybackControllerFactory.a(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.playbackProvider, this.timeProvider, this.sessionProvider, this.controllerProvider, this.subtitleSourceProvider, this.videoQualityProvider, this.audioQualityProvider, this.adManagerFactoryProvider, this.adPlaybackControllerProvider, this.adQualityProvider, this.streamingProvider, this.latencyControllerProvider, this.vrSourceProvider, this.playerComponent.vrControllerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.preferenceStoreProvider = k7.a_2.a(PreferenceStoreProvider.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.licenseKeyHolder, this.playerComponent.playerCoreProvider, this.playerComponent.preferencesProvider, this.playerComponent.scopedProvider, this.playerComponent.timeSourceProvider));
      this.streamProvider = k7.a_2.a(StreamProvider.a(this.playlistSourceProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider));
      this.settingsProvider = k7.a_2.a(SettingsFactory.a(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      // drmProvider, networkProvider and the other providers taken from coreComponents are used as
      // returned, without the k7.a_2.a wrapper the other providers get.
      this.drmProvider = DrmProvider.a(coreComponents);
      this.networkProvider = NetworkProvider2.a(coreComponents);
      // cacheProvider needs timeProvider and networkProvider. It is then shared by the session
      // controller, time offset provider and PlayerApi.
      this.cacheProvider = k7.a_2.a(CacheProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.timeProvider, this.networkProvider));
      this.sessionControllerProvider = k7.a_2.a(SessionControllerFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.controllerProvider, this.drmProvider, this.cacheProvider));
      this.timeOffsetProvider = k7.a_2.a(TimeOffsetProvider.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider, this.cacheProvider));
      // coreSessionProvider comes from coreComponents and must be assigned before
      // playbackSessionProvider and PlayerApi read it.
      this.coreSessionProvider = SessionProvider.a(coreComponents);
      this.playbackSessionProvider = k7.a_2.a(PlaybackSessionProvider.a(this.playlistSourceProvider, this.playlistControllerProvider, this.playlistHolderProvider, this.playerComponent.eventEmitterProvider, this.requestProvider, this.coreSessionProvider, this.controllerProvider, this.drmProvider));
      this.bufferRequestProvider = k7.a_2.a(BufferRequestProvider.a(this.playlistHolderProvider, this.playerComponent.trackingHelperProvider));
      this.bufferStateProvider = k7.a_2.a(BufferStateProvider.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.exoPlayerConfigProvider));
      this.componentProvider = k7.a_2.a(ComponentProviderFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.loaderProvider = k7.a_2.a(LoaderFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.playbackSourceFactoryProvider = k7.a_2.a(PlaybackSourceFactory.a(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      this.subtitleSessionProvider = k7.a_2.a(SubtitleSessionProvider.a(this.playlistSourceProvider, this.playerComponent.scopeProvider, this.subtitleSourceProvider));
      this.playbackEventProvider = k7.a_2.a(PlaybackEventFactory.a(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.scopeProvider, this.eventBusProvider, this.timeSourceFactoryProvider, this.playerServiceProvider));
      this.analyticsProvider = AnalyticsProvider.a(coreComponents);
      this.clockProvider2 = ClockProvider2.a(coreComponents);
      this.subtitleProvider = SubtitleProvider.a(coreComponents);
      this.localeProvider = LocaleProvider.a(coreComponents);
      // PlayerApi takes twenty-seven providers, among them the player-scope multiSecondProvider
      // and four CoreComponents providers. All must be assigned above this line.
      this.playerApiProvider = k7.a_2.a(PlaylistFactory.a(this.playlistConfig, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistControllerProvider, this.playlistHolderProvider, this.requestProvider, this.playbackControllerProvider, this.preferenceStoreProvider, this.streamProvider, this.settingsProvider, this.sessionControllerProvider, this.timeOffsetProvider, this.playbackSessionProvider, this.bufferRequestProvider, this.bufferStateProvider, this.componentProvider, this.loaderProvider, this.playbackSourceFactoryProvider, this.subtitleSessionProvider, this.cacheProvider, this.playbackEventProvider, this.playerComponent.multiSecondProvider, this.coreSessionProvider, this.analyticsProvider, this.clockProvider2, this.subtitleProvider, this.localeProvider));
      // The providers from here on are not used by PlayerApi. clockProvider, generatorProvider,
      // dashThumbnailProvider and drmComponentProvider are read by the source scope, so they must
      // be set before getFactory is used.
      this.clockProvider = ClockProvider.a(coreComponents);
      this.generatorProvider = k7.a_2.a(GeneratorProvider.a());
      this.thumbnailRepositoryProvider = k7.a_2.a(ThumbnailRepositoryProvider.a());
      this.dashThumbnailProvider = k7.a_2.a(DashThumbnailProvider.a(this.thumbnailRepositoryProvider));
      this.drmComponentProvider = k7.a_2.a(DrmComponentProvider.a(this.playerComponent.drmSessionProvider, this.playerComponent.context, this.playerComponent.playerCoreProvider, this.playerComponent.eventEmitterProvider));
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
      k7.d_2.a(sourceId);
      k7.d_2.a(sourceEmitter);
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
    private l7.a_2 sourceId;
    private l7.a_2 stringProvider;
    private l7.a_2 sourceEntryProvider;
    private l7.a_2 sourceEventEmitter;
    private l7.a_2 sourceEmitterProvider;
    private l7.a_2 timeSyncProvider;
    private l7.a_2 sourceBindingProvider;
    private l7.a_2 playbackInfoProvider;
    private l7.a_2 warningReporterProvider;
    private l7.a_2 sourceQualityProvider;
    private l7.a_2 playbackStateProvider;
    private l7.a_2 subtitleSourceProvider;
    private l7.a_2 audioSourceProvider;
    private l7.a_2 audioTrackProvider;
    private l7.a_2 audioPlayerProvider;
    private l7.a_2 videoPlayerProvider;
    private l7.a_2 wrapperProvider;
    private l7.a_2 sourceLoaderProvider;
    private l7.a_2 sourceSessionProvider;
    private l7.a_2 sourceInfoProvider;
    private l7.a_2 mediaSourceProvider;
    private l7.a_2 thumbnailProvider;
    private l7.a_2 thumbnailSourceProvider;
    private l7.a_2 playlistProvider;
    private l7.a_2 playlistComponentProvider;
    private l7.a_2 sourceComponentFactoryProvider;
    private l7.a_2 imageTimeProvider;
    private l7.a_2 dashEngineProvider;
    private l7.a_2 dashPeriodProvider;
    private l7.a_2 thumbnailSourceFactoryProvider;
    private l7.a_2 timelineThirdProvider;
    private l7.a_2 timelineFirstProvider;
    private l7.a_2 timelineSecondProvider;
    private l7.a_2 timelineCombinedProvider;
    private l7.a_2 dataSourceProvider;
    private l7.a_2 dataSourceBinderProvider;
    private l7.a_2 dataSourceHolderProvider;
    private l7.a_2 playbackSourceProvider;
    private l7.a_2 dataSourceFactoryProvider;
    private l7.a_2 qualityTrackProvider;
    private l7.a_2 timelineSessionProvider;
    private l7.a_2 namedSessionProvider;
    private l7.a_2 statusProvider;
    private l7.a_2 metadataProvider;
    private l7.a_2 metadataLoaderProvider;
    private l7.a_2 metadataControllerProvider;
    private l7.a_2 sourceTimeProvider;
    private l7.a_2 drmSourceProvider;
    private l7.a_2 playerSourceProvider;
    private l7.a_2 bufferControllerProvider;
    private l7.a_2 bufferEventProvider;
    private l7.a_2 playbackHolderProvider;
    private l7.a_2 playbackSourceHolderProvider;
    private l7.a_2 qualityHolderProvider;
    private l7.a_2 subtitleHolderProvider;
    private l7.a_2 subtitleTrackProvider;
    private l7.a_2 subtitleCueProvider;
    private l7.a_2 audioCueProvider;
    private l7.a_2 audioSourceHolderProvider;
    private l7.a_2 audioTrackHolderProvider;
    private l7.a_2 audioQualityHolderProvider;
    private l7.a_2 sourceComponentProvider;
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
      this.sourceId = k7.c_2.a(sourceId);
      this.stringProvider = k7.a_2.a(StringProviderFactory.a(this.sourceId));
      // The source entry is looked up through the playlist's source provider, keyed by the string
      // provider built from sourceId.
      this.sourceEntryProvider = k7.a_2.a(SourceEntryFactory.a(this.playlistComponent.playlistSourceProvider, this.stringProvider));
      this.sourceEventEmitter = k7.c_2.a(sourceEventEmitter);
      // The per-source emitter is combined with the player-wide emitter. Providers in this scope
      // receive the combined one, not either emitter alone.
      this.sourceEmitterProvider = k7.a_2.a(SourceProvider.a(this.sourceEventEmitter, this.playerComponent.eventEmitterProvider));
      this.timeSyncProvider = k7.a_2.a(TimeSyncFactory.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.sourceBindingProvider = k7.a_2.a(SourceBindingFactory.a(this.sourceId, this.sourceEmitterProvider, this.sourceEntryProvider, this.playlistComponent.playlistHolderProvider));
      this.playbackInfoProvider = k7.a_2.a(PlaybackInfoProvider.a(this.playerComponent.playerCoreProvider));
      this.warningReporterProvider = k7.a_2.a(WarningReporterFactory.a(this.playerComponent.context, this.sourceEmitterProvider));
      this.sourceQualityProvider = k7.a_2.a(SourceQualityProvider.a(this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackInfoProvider, this.warningReporterProvider));
      this.playbackStateProvider = k7.a_2.a(PlaybackStateProvider2.a());
      this.subtitleSourceProvider = k7.a_2.a(SubtitleSourceProvider.a(this.playerComponent.playerConfig, this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackStateProvider));
      this.audioSourceProvider = k7.a_2.a(AudioSourceProvider.a(this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackInfoProvider, this.warningReporterProvider));
      this.audioTrackProvider = k7.a_2.a(AudioTrackProvider.a());
      this.audioPlayerProvider = k7.a_2.a(AudioPlayerProvider.a(this.sourceId, this.playlistComponent.playlistHolderProvider, this.audioSourceProvider, this.warningReporterProvider, this.audioTrackProvider));
      // The video player needs the quality, subtitle and audio player providers assigned above it.
      this.videoPlayerProvider = k7.a_2.a(VideoPlayerProvider.a(this.sourceId, this.sourceEntryProvider, this.sourceQualityProvider, this.subtitleSourceProvider, this.audioPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.wrapperProvider = k7.a_2.a(WrapperFactory.a(this.playerComponent.playerCoreProvider));
      this.sourceLoaderProvider = k7.a_2.a(SourceLoaderProvider.a(this.sourceId, this.sourceEntryProvider, this.wrapperProvider));
      this.sourceSessionProvider = k7.a_2.a(SourceSessionProvider.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider, this.sourceLoaderProvider, this.playerComponent.mediaPlayerProvider, this.sourceEmitterProvider, this.playerComponent.timelineProvider));
      this.sourceInfoProvider = k7.a_2.a(SourceInfoProvider.a(this.sourceId, this.sourceEntryProvider, this.audioTrackProvider));
      // The media source factory depends on the binding, video player, session and info providers,
      // so it follows all of them.
      this.mediaSourceProvider = k7.a_2.a(MediaSourceFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.playerComponent.mediaPlayerProvider, this.sourceBindingProvider, this.videoPlayerProvider, this.sourceSessionProvider, this.sourceInfoProvider));
      this.thumbnailProvider = k7.a_2.a(ThumbnailProvider.a());
      this.thumbnailSourceProvider = k7.a_2.a(ThumbnailSourceProvider.a(this.playerComponent.assetManagerProvider, this.playerComponent.scopeProvider));
      this.playlistProvider = k7.a_2.a(PlaylistProvider.a());
      this.playlistComponentProvider = k7.a_2.a(PlaylistComponentProvider.a(this.playlistProvider));
      this.sourceComponentFactoryProvider = k7.a_2.a(SourceComponentFactory.a(this.thumbnailSourceProvider, this.playlistComponentProvider, this.warningReporterProvider));
      this.imageTimeProvider = k7.a_2.a(ImageTimeProvider.a(this.playerComponent.scopeProvider, this.thumbnailSourceProvider, this.warningReporterProvider, this.playlistComponent.generatorProvider));
      this.dashEngineProvider = k7.a_2.a(DashEngineProvider.a());
      this.dashPeriodProvider = k7.a_2.a(DashPeriodFactory.a(this.dashEngineProvider));
      // The thumbnail source factory reads dashThumbnailProvider and generatorProvider from the
      // playlist scope, and the dashPeriodProvider and imageTimeProvider built just above.
      this.thumbnailSourceFactoryProvider = k7.a_2.a(ThumbnailSourceFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playlistComponent.playlistHolderProvider, this.playerComponent.playerConfig, this.playerComponent.mediaPlayerProvider, this.playerComponent.contextWrapperProvider, this.warningReporterProvider, this.thumbnailProvider, this.sourceComponentFactoryProvider, this.imageTimeProvider, this.playlistComponent.dashThumbnailProvider, this.playlistComponent.generatorProvider, this.dashPeriodProvider));
      this.timelineThirdProvider = k7.a_2.a(TimelineThirdProvider.a());
      this.timelineFirstProvider = k7.a_2.a(TimelineFirstProvider.a());
      this.timelineSecondProvider = k7.a_2.a(TimelineSecondProvider.a());
      // The combined timeline takes the three timeline providers in third, first, second order.
      // The separate providers are also used on their own: the second by the timeline session, the
      // third by the named session, and the first by the metadata controller.
      this.timelineCombinedProvider = k7.a_2.a(TimelineCombinedProvider.a(this.timelineThirdProvider, this.timelineFirstProvider, this.timelineSecondProvider));
      this.dataSourceProvider = k7.a_2.a(DataSourceProvider.a(this.playerComponent.context, this.playerComponent.playerCoreProvider, this.playerComponent.bandwidthMeterProvider));
      this.dataSourceBinderProvider = k7.a_2.a(DataSourceBinder.a(this.playerComponent.playerCoreProvider, this.playerComponent.dashSourceProvider, this.wrapperProvider, this.dashEngineProvider, this.sourceEmitterProvider));
      this.dataSourceHolderProvider = k7.a_2.a(DataSourceHolder.a(this.warningReporterProvider, this.playerComponent.mediaPlayerProvider));
      this.playbackSourceProvider = k7.a_2.a(PlaybackSourceProvider.a(this.sourceId, this.sourceEntryProvider, this.sourceEmitterProvider));
      // The data source factory needs the media source, data source, binder, holder and playback
      // source providers. All are assigned on earlier lines.
      this.dataSourceFactoryProvider = k7.a_2.a(DataSourceFactory.a(this.sourceId, this.playerComponent.playerConfig, this.playerComponent.handlerProvider, this.playlistComponent.playlistHolderProvider, this.mediaSourceProvider, this.dataSourceProvider, this.dataSourceBinderProvider, this.dataSourceHolderProvider, this.playbackSourceProvider));
      this.qualityTrackProvider = k7.a_2.a(QualityTrackProvider.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.timelineSessionProvider = k7.a_2.a(TimelineSessionFactory.a(this.playerComponent.scopeProvider, this.sourceId, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineSecondProvider));
      this.namedSessionProvider = k7.a_2.a(NamedSessionProviderFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineThirdProvider));
      this.statusProvider = k7.a_2.a(StatusFactory.a(this.playlistComponent.generatorProvider));
      this.metadataProvider = k7.a_2.a(MetadataProvider.a());
      this.metadataLoaderProvider = k7.a_2.a(MetadataLoaderFactory.a(this.statusProvider, this.metadataProvider));
      this.metadataControllerProvider = k7.a_2.a(ControllerFactory.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineFirstProvider, this.metadataLoaderProvider, this.warningReporterProvider));
      this.sourceTimeProvider = k7.a_2.a(ProviderFactoryTwo.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.mediaPlayerProvider));
      this.drmSourceProvider = k7.a_2.a(DrmSourceProvider.a(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider));
      // Reads drmComponentProvider from the playlist scope. That field is the last one the
      // playlist scope assigns.
      this.playerSourceProvider = k7.a_2.a(PlayerSourceFactory.a(this.sourceId, this.playerComponent.playerConfig, this.playlistComponent.playlistSourceProvider, this.playlistComponent.playlistHolderProvider, this.playlistComponent.drmComponentProvider, this.sourceEmitterProvider));
      this.bufferControllerProvider = k7.a_2.a(BufferControllerFactory.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.exoPlayerConfigProvider));
      this.bufferEventProvider = k7.a_2.a(BufferEventProvider.a(this.sourceEntryProvider, this.bufferControllerProvider));
      this.playbackHolderProvider = k7.a_2.a(PlaybackHolderProvider.a(this.sourceId, this.sourceEntryProvider));
      this.playbackSourceHolderProvider = k7.a_2.a(PlaybackSourceHolderProvider.a(this.sourceId, this.sourceEntryProvider, this.videoPlayerProvider, this.playerComponent.mediaPlayerProvider));
      this.qualityHolderProvider = k7.a_2.a(QualityHolderProvider.a(this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.subtitleHolderProvider = k7.a_2.a(SubtitleHolderProvider.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.subtitleTrackProvider = k7.a_2.a(SubtitleTrackProvider.a(this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.subtitleCueProvider = k7.a_2.a(SubtitleCueProvider.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider));
      this.audioCueProvider = k7.a_2.a(AudioCueProvider.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.audioSourceHolderProvider = k7.a_2.a(AudioSourceHolder.a(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.audioTrackHolderProvider = k7.a_2.a(AudioTrackHolder.a(this.sourceEntryProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.audioQualityHolderProvider = k7.a_2.a(AudioQualityHolder.a(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider));
      // Wired last, from thirty providers of this scope and its parents, including the playlist
      // scope's clockProvider. Any provider added to this list must be assigned above it.
      this.sourceComponentProvider = k7.a_2.a(PlayerComponentsFactory.a(this.playerComponent.mediaPlayerProvider, this.sourceEntryProvider, this.playlistComponent.clockProvider, this.timeSyncProvider, this.mediaSourceProvider, this.thumbnailSourceFactoryProvider, this.timelineCombinedProvider, this.dataSourceFactoryProvider, this.qualityTrackProvider, this.timelineSessionProvider, this.namedSessionProvider, this.metadataControllerProvider, this.sourceTimeProvider, this.drmSourceProvider, this.playerSourceProvider, this.wrapperProvider, this.bufferEventProvider, this.playbackSourceProvider, this.playbackHolderProvider, this.playbackSourceHolderProvider, this.qualityHolderProvider, this.subtitleHolderProvider, this.subtitleTrackProvider, this.subtitleCueProvider, this.audioTrackProvider, this.audioCueProvider, this.audioSourceHolderProvider, this.audioTrackHolderProvider, this.audioQualityHolderProvider, this.warningReporterProvider));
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
