/*
 * Wires a three-level tree of Dagger providers: one player scope, any number of playlist scopes
 * built from it, and any number of source scopes built from each playlist. Each level's initialize
 * method assigns its provider fields in dependency order. Child levels read the parent's fields
 * directly, so a memoized object such as the media player or event emitter is one instance for
 * every playlist and source under that player. The wired objects are built lazily: a DoubleCheck
 * provider runs its factory on the first get() and caches the result. Callers must go through
 * factory().create first, then getPlaylistFactory().create, and only then getFactory().create for
 * sources.
 */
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
import com.bitmovin.player.core.drm.DrmSessionCacheProvider;
import com.bitmovin.player.core.drm.DrmSourceProvider;
import com.bitmovin.player.core.event.EventEmitterProvider;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.exoplayer.PlaybackEngineFactory;
import com.bitmovin.player.core.exoplayer.PlaybackEngineProvider;
import com.bitmovin.player.core.ima.ImaProvider;
import com.bitmovin.player.core.ima.ImaSessionProvider;
import com.bitmovin.player.core.image.ImageTimeProvider;
import com.bitmovin.player.core.latency.LatencyFactory;
import com.bitmovin.player.core.latency.LatencyProvider;
import com.bitmovin.player.core.playback3.TrackLoaderProvider2;
import com.bitmovin.player.core.playback3.TrackSelectionProvider;
import com.bitmovin.player.core.playback3.MetadataProviderFactory;
import com.bitmovin.player.core.playback3.TrackLoaderProvider;
import com.bitmovin.player.core.playback3.PlaylistLoaderProvider;
import com.bitmovin.player.core.playback3.PlayerListenerProvider;
import com.bitmovin.player.core.playback3.VideoTrackProvider;
import com.bitmovin.player.core.playback3.TrackSelectorProvider;
import com.bitmovin.player.core.metadata.ControllerFactory;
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
import com.bitmovin.player.core.playback.PlayerErrorMonitorFactory;
import com.bitmovin.player.core.player.AdPlayerProvider;
import com.bitmovin.player.core.impression.PreferenceStoreFactory;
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
import com.bitmovin.player.core.mediasource.LoaderFactory;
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
import com.bitmovin.player.core.thumbnail.ThumbnailStoreProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailRepositoryProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceProvider;
import com.bitmovin.player.core.time.PlaybackProviderFactory;
import com.bitmovin.player.core.time.PlayerProviderFactory;
import com.bitmovin.player.core.time.ProviderFactoryTwo;
import com.bitmovin.player.core.time.SessionProviderFactory;
import com.bitmovin.player.core.time.TimeOffsetProvider;
import com.bitmovin.player.core.time.TimeProviderFactory;
import com.bitmovin.player.core.time.TimeSourceFactory;
import com.bitmovin.player.core.time.TimeSyncFactory;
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

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Component wiring for a player with playback events enabled and casting disabled. It shares the
 * factories of PlayerComponents3, and the cast bindings come from the empty holders. Most
 * providers are memoized; the ones taken from {@link CoreComponents} are used as they are.
 */
public final class PlayerComponents5 {
  /**
   * Returns a new factory object on every call. The factory holds no fields, so all per-player
   * state lives in the PlayerComponentImpl that its create method returns.
   */
  public static PlayerRoot.Factory factory() {
    return new PlayerComponentFactoryImpl();
  }

  /**
   * Has no state of its own. Its single job is to validate the four inputs and pass them, together
   * with freshly built module objects, to PlayerComponentImpl.
   */
  private static final class PlayerComponentFactoryImpl implements PlayerRoot.Factory {
    private PlayerComponentFactoryImpl() {
    }

    /**
     * Builds one player scope. The four arguments are each passed to Preconditions.checkNotNull before use.
     * AndroidProvider, NetworkModule and MultiHolder are created fresh here, so two players never
     * share them.
     */
    @Override
    public PlayerRoot create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
      // The four checks run before any object is built, so a null input fails here instead of
      // being wrapped by InstanceFactory and surfacing later inside a provider.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(playerConfig);
      Preconditions.checkNotNull(licenseKeyHolder);
      Preconditions.checkNotNull(exoPlayerConfig);
      // The three module objects are not stored as fields of the component. They are handed to
      // provider factories during initialize and live on only inside those factories.
      return new PlayerComponentImpl(new AndroidProvider(), new NetworkModule(), new MultiHolder(), context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }
  }

  /**
   * Player-level scope. Every field is a raw Provider, so each getter casts what get() returns. A
   * binding of the wrong type therefore shows up as a ClassCastException when the value is first
   * requested, not at compile time.
   */
  private static final class PlayerComponentImpl implements PlayerRoot {
    private Provider playerConfig;
    private Provider eventEmitterProvider;
    private Provider looperProvider;
    /**
     * Wraps the Context argument. Looper, player core, error reporter, offline, preferences and
     * asset manager providers here, and several playlist and source providers, read it.
     */
    private Provider context;
    private Provider handlerProvider;
    private Provider playerConfigProvider;
    private Provider storeProvider;
    private Provider moduleProvider;
    private Provider playerCoreProvider;
    private Provider errorReporterProvider;
    private Provider licenseKeyHolder;
    private Provider scopeProvider;
    private Provider scopedProvider;
    private Provider permissionManagerProvider;
    private Provider trackingHelperProvider;
    private Provider codecAwareTrackSelectorProvider;
    private Provider adaptiveTrackSelectionFactoryProvider;
    /**
     * Built by PlaybackEngineProvider.create() with no input. It is a different provider from the
     * exoPlayerConfig field, which holds the ExoPlayerConfig argument, and the media player
     * receives both.
     */
    private Provider exoPlayerConfigProvider;
    private Provider bandwidthMeterProvider;
    /**
     * Holds the very same Provider object as trackerProvider rather than a second wrapper, so both
     * names give one cached tracker instance.
     */
    private Provider trackerFactoryProvider;
    private Provider trackerProvider;
    /**
     * Wraps the ExoPlayerConfig passed to create. Unlike the other inputs it is assigned late,
     * directly before the media player, which is its single reader in this class.
     */
    private Provider exoPlayerConfig;
    private Provider mediaPlayerProvider;
    private Provider clientProvider;
    private Provider clientSessionProvider;
    private Provider mediaPlayerControllerProvider;
    private Provider drmSessionProvider;
    private Provider offlineProvider;
    private Provider vrRendererProvider;
    private Provider vrProvider;
    private Provider vrControllerProvider;
    private Provider manifestProvider;
    private Provider latencyProvider;
    private Provider networkStoreProvider;
    private Provider multiThirdProvider;
    private Provider multiSecondProvider;
    private Provider multiFirstProvider;
    private Provider playerProvider;
    private Provider timeSourceProvider;
    private Provider contextWrapperProvider;
    private Provider preferencesProvider;
    private Provider timelineProvider;
    private Provider assetManagerProvider;
    private Provider dashSourceProvider;
    /**
     * Set to this in the constructor and passed to getPlaylistFactory's result, so each playlist
     * scope reads this player's provider fields.
     */
    private final PlayerComponentImpl self;

    @Override
    public Player getPlayer() {
      // The first call runs AdPlayerProvider's factory, which in turn pulls every memoized
      // dependency it needs. Later calls return that cached object, so two calls to getPlayer on
      // one component yield the identical Player reference.
      return (Player) playerProvider.get();
    }

    private PlayerComponentImpl(AndroidProvider androidProvider, NetworkModule networkModule, MultiHolder multiHolder, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
      this.self = this;
      // All wiring happens inside initialize. The constructor keeps none of the module arguments
      // as fields.
      initialize(androidProvider, networkModule, multiHolder, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }

    @Override
    public PlaylistHolder.Factory getPlaylistFactory() {
      // Returns a new factory on each call, but every such factory points at this component.
      // Playlists made through any of them therefore share this player's cached store, media
      // player, emitter and other providers.
      return new PlaylistComponentFactoryImpl(this.self);
    }

    /**
     * Assigns the fields strictly in dependency order. A factory's create call takes the value a
     * field holds at that moment. Moving a dependent above the line that assigns its dependency
     * would hand that factory null instead of a provider.
     */
    private void initialize(AndroidProvider androidProvider, NetworkModule networkModule, MultiHolder multiHolder, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
      // playerConfig, context, licenseKeyHolder and exoPlayerConfig are wrapped with InstanceFactory.create, not
      // DoubleCheck.provider like the derived providers. Keep that split when adding new inputs.
      this.playerConfig = InstanceFactory.create(playerConfig);
      this.context = InstanceFactory.create(context);
      // Looper and handler come first because the event emitter depends on the handler, and most
      // later providers at all three levels depend on the emitter.
      this.looperProvider = DoubleCheck.provider(LooperProvider.create(androidProvider, this.context));
      this.handlerProvider = DoubleCheck.provider(HandlerProvider.create(androidProvider, this.looperProvider));
      // Memoized, so one emitter instance is used by this player, by every playlist built from it,
      // and by the sourceEmitterProvider of every source.
      this.eventEmitterProvider = DoubleCheck.provider(EventEmitterProvider.createFactory(this.handlerProvider));
      // getInstance supplies the module factory; the DoubleCheck wrapper makes this component keep
      // a single module object from it. The store on the next lines needs both this and
      // playerConfigProvider.
      this.moduleProvider = DoubleCheck.provider(ModuleProvider.getInstance());
      this.playerConfigProvider = DoubleCheck.provider(PlayerConfigProvider.create(this.playerConfig));
      this.storeProvider = DoubleCheck.provider(StoreProviderFactory.create(this.moduleProvider, this.playerConfigProvider));
      // Receives the raw playerConfig InstanceFactory, not playerConfigProvider, which only the
      // store uses in this scope.
      this.playerCoreProvider = DoubleCheck.provider(PlayerCoreFactory.fromProviders(this.context, this.playerConfig));
      this.errorReporterProvider = DoubleCheck.provider(ErrorReporterFactory.create(this.context, this.eventEmitterProvider));
      this.scopeProvider = DoubleCheck.provider(ScopeProvider2.getInstance());
      // The license key input is wrapped here, right before permissionManagerProvider, its first
      // reader. That call needs all six of its providers assigned by this point.
      this.licenseKeyHolder = InstanceFactory.create(licenseKeyHolder);
      this.scopedProvider = DoubleCheck.provider(ScopeFactory.createFactory(this.scopeProvider));
      this.permissionManagerProvider = DoubleCheck.provider(PermissionManagerFactory.createFactory(this.scopeProvider, this.eventEmitterProvider, this.licenseKeyHolder, this.playerCoreProvider, this.errorReporterProvider, this.scopedProvider));
      // Built only from the store. Its reader is the playlist scope's bufferRequestProvider,
      // besides the player itself.
      this.trackingHelperProvider = DoubleCheck.provider(BufferSourceFactory.createFactory(this.storeProvider));
      this.adaptiveTrackSelectionFactoryProvider = DoubleCheck.provider(AdaptiveTrackSelectionFactoryProvider.getInstance());
      // The adaptive selection factory is memoized, so the codec-aware selector and the video and
      // audio quality providers in the playlist scope, which also receive
      // adaptiveTrackSelectionFactoryProvider directly, all see one instance.
      this.codecAwareTrackSelectorProvider = DoubleCheck.provider(CodecAwareTrackSelectorProvider.create(this.adaptiveTrackSelectionFactoryProvider));
      this.exoPlayerConfigProvider = DoubleCheck.provider(PlaybackEngineProvider.create());
      this.trackerProvider = DoubleCheck.provider(TrackerProvider.getInstance());
      // A plain assignment, not another DoubleCheck. The tracker the media player receives as its
      // tracker factory is exactly the object trackerProvider returns.
      this.trackerFactoryProvider = this.trackerProvider;
      this.bandwidthMeterProvider = DoubleCheck.provider(BandwidthMeterProvider.getInstance());
      this.exoPlayerConfig = InstanceFactory.create(exoPlayerConfig);
      // The media player depends on the store, scope, track selector, ExoPlayer config provider,
      // tracker factory and bandwidth meter. All of them must be assigned above this line. The raw
      // exoPlayerConfig field is cast to Factory for this call only.
      this.mediaPlayerProvider = DoubleCheck.provider(PlaybackEngineFactory.create(this.context, this.storeProvider, this.scopeProvider, this.codecAwareTrackSelectorProvider, this.exoPlayerConfigProvider, this.trackerFactoryProvider, this.bandwidthMeterProvider, (dagger.internal.Factory) this.exoPlayerConfig));
      this.clientProvider = DoubleCheck.provider(ComponentProvider.getInstance());
      this.clientSessionProvider = DoubleCheck.provider(ClientFactory.createFactory(this.eventEmitterProvider, this.playerCoreProvider, this.clientProvider));
      // Must follow mediaPlayerProvider, which it receives along with scope, store and emitter.
      this.mediaPlayerControllerProvider = DoubleCheck.provider(MediaPlayerControllerFactory.createFactory(this.scopeProvider, this.storeProvider, this.eventEmitterProvider, this.mediaPlayerProvider));
      // Taken up by the player and, later, by the playlist scope's drmComponentProvider, so both
      // use one cached DRM session object.
      this.drmSessionProvider = DoubleCheck.provider(DrmSessionCacheProvider.getInstance());
      this.offlineProvider = DoubleCheck.provider(OfflineProvider.createFactory(this.context, this.eventEmitterProvider));
      this.vrRendererProvider = DoubleCheck.provider(VrRendererProvider.getInstance());
      this.vrProvider = DoubleCheck.provider(VrProvider.createFactory(this.vrRendererProvider));
      // Chain renderer, VR provider, VR controller. vrProvider and vrControllerProvider are also
      // handed to the playlist's vrSourceProvider, and the controller to its
      // playbackControllerProvider, so all of them share these instances.
      this.vrControllerProvider = DoubleCheck.provider(VrControllerProvider.createFactory(this.eventEmitterProvider, this.offlineProvider, this.vrProvider));
      this.manifestProvider = DoubleCheck.provider(ManifestProvider.create(this.eventEmitterProvider));
      this.latencyProvider = DoubleCheck.provider(LatencyProvider.createFactory(this.eventEmitterProvider));
      // Built from the NetworkModule created in PlayerComponentFactoryImpl.create. The playlist
      // scope's ad manager factory reads it as well.
      this.networkStoreProvider = DoubleCheck.provider(StoreProvider.create(networkModule));
      // The three multi providers all come from the same MultiHolder and none takes another as
      // input, so their order among themselves is free. multiSecondProvider is also passed to the
      // playlist's PlaylistFactory.
      this.multiThirdProvider = DoubleCheck.provider(MultiThirdProvider.create(multiHolder));
      this.multiSecondProvider = DoubleCheck.provider(MultiSecondProvider.create(multiHolder));
      this.multiFirstProvider = DoubleCheck.provider(MultiFirstProvider.create(multiHolder));
      // The Player depends on nineteen providers, every one assigned above. It takes the raw
      // playerConfig input rather than playerConfigProvider.
      this.playerProvider = DoubleCheck.provider(AdPlayerProvider.createFactory(this.playerConfig, this.handlerProvider, this.eventEmitterProvider, this.storeProvider, this.playerCoreProvider, this.errorReporterProvider, this.permissionManagerProvider, this.trackingHelperProvider, this.mediaPlayerProvider, this.clientSessionProvider, this.mediaPlayerControllerProvider, this.drmSessionProvider, this.vrControllerProvider, this.manifestProvider, this.latencyProvider, this.networkStoreProvider, this.multiThirdProvider, this.multiSecondProvider, this.multiFirstProvider));
      // This and the next five providers are assigned after the player because no player-scope
      // factory reads them; only playlist and source scopes do. Those scopes are built after the
      // constructor returns, so they always find these fields set.
      this.timeSourceProvider = DoubleCheck.provider(TimeSourceProvider.getInstance());
      this.contextWrapperProvider = DoubleCheck.provider(ContextWrapperProvider.create(this.context));
      this.preferencesProvider = DoubleCheck.provider(PreferencesProvider.create(androidProvider, this.context));
      this.timelineProvider = DoubleCheck.provider(TimelineProvider.getInstance());
      this.assetManagerProvider = DoubleCheck.provider(AssetManagerProvider.create(androidProvider, this.context));
      // Built from clientSessionProvider. The source scope's dataSourceBinderProvider reads it, so
      // all sources of this player share one instance.
      this.dashSourceProvider = DoubleCheck.provider(DashSourceFactory.createFactory(this.clientSessionProvider));
    }
  }

  /**
   * Bound to one player component. Each create call returns a new playlist scope with its own
   * CoreComponents object and its own cached providers.
   */
  private static final class PlaylistComponentFactoryImpl implements PlaylistHolder.Factory {
    private final PlayerComponentImpl playerComponent;

    @Override
    public PlaylistHolder create(PlaylistConfig playlistConfig) {
      Preconditions.checkNotNull(playlistConfig);
      // A fresh CoreComponents per playlist means the providers taken from it are not shared
      // between playlists of the same player.
      return new PlaylistComponentImpl(this.playerComponent, new CoreComponents(), playlistConfig);
    }

    private PlaylistComponentFactoryImpl(PlayerComponentImpl playerComponent) {
      this.playerComponent = playerComponent;
    }
  }

  /**
   * Playlist-level scope. Its providers combine this playlist's config with the parent player's
   * fields. playlistSourceProvider, playlistHolderProvider and the last five providers assigned in
   * initialize are also read by every source scope built from it.
   */
  private static final class PlaylistComponentImpl implements PlaylistHolder {
    private Provider playlistConfig;
    private Provider playerStateProvider;
    private Provider playlistSourceProvider;
    private Provider playlistControllerProvider;
    private Provider playlistHolderProvider;
    private Provider mediaTrackSelectorProvider;
    private Provider requestProvider;
    private Provider bufferProvider;
    private Provider playerServiceProvider;
    private Provider playbackProvider;
    private Provider timeProvider;
    private Provider sessionProvider;
    private Provider eventBusProvider;
    private Provider timeSourceFactoryProvider;
    private Provider scopedSessionProvider;
    private Provider controllerProvider;
    private Provider subtitleSourceProvider;
    private Provider videoQualityProvider;
    private Provider audioQualityProvider;
    private Provider configProvider;
    private Provider adControllerProvider;
    private Provider adManagerProvider;
    private Provider imaProvider;
    private Provider imaSessionProvider;
    private Provider adManagerFactoryProvider;
    private Provider adPlaybackControllerProvider;
    private Provider adQualityProvider;
    private Provider streamingProvider;
    private Provider latencyControllerProvider;
    private Provider vrSourceProvider;
    private Provider playbackControllerProvider;
    private Provider preferenceStoreProvider;
    private Provider streamProvider;
    private Provider settingsProvider;
    private Provider drmProvider;
    private Provider networkProvider;
    private Provider cacheProvider;
    private Provider sessionControllerProvider;
    private Provider timeOffsetProvider;
    private Provider coreSessionProvider;
    private Provider playbackSessionProvider;
    private Provider bufferRequestProvider;
    private Provider bufferStateProvider;
    private Provider componentProvider;
    private Provider loaderProvider;
    private Provider playbackSourceFactoryProvider;
    private Provider subtitleSessionProvider;
    private Provider playbackEventProvider;
    private Provider analyticsProvider;
    private Provider clockProvider2;
    private Provider subtitleProvider;
    private Provider localeProvider;
    private Provider playerApiProvider;
    private Provider clockProvider;
    private Provider generatorProvider;
    private Provider thumbnailRepositoryProvider;
    private Provider dashThumbnailProvider;
    private Provider drmComponentProvider;
    /**
     * Parent scope whose provider fields are read directly during initialize.
     */
    private final PlayerComponentImpl playerComponent;
    private final PlaylistComponentImpl self;

    @Override
    public SourceRegistry getPlaylist() {
      // Returns the memoized playlist controller cast to SourceRegistry; repeated calls on one
      // playlist scope return the same object.
      return (SourceRegistry) playlistControllerProvider.get();
    }

    @Override
    public PlayerApi getSource() {
      // PlaylistFactory's result depends on twenty-seven providers, so the first call here builds
      // most of this scope's graph and, through it, much of the player's.
      return (PlayerApi) playerApiProvider.get();
    }

    @Override
    public PlaylistSourceHolder.Factory getFactory() {
      // A new factory per call, each tied to this playlist and its player, so sources built
      // through any of them share this playlist's cached providers.
      return new SourceComponentFactoryImpl(this.playerComponent, this.self);
    }

    private PlaylistComponentImpl(PlayerComponentImpl playerComponent, CoreComponents coreComponents, PlaylistConfig playlistConfig) {
      this.self = this;
      this.playerComponent = playerComponent;
      // playerComponent must be assigned before initialize, because initialize dereferences it on
      // its first provider line; with the order reversed that line would throw
      // NullPointerException.
      initialize(coreComponents, playlistConfig);
    }

    /**
     * Same ordering rule as the player scope: a provider field must be assigned before any later
     * line passes it to a factory.
     */
    private void initialize(CoreComponents coreComponents, PlaylistConfig playlistConfig) {
      this.playlistConfig = InstanceFactory.create(playlistConfig);
      // Combines the player's raw config with this playlist's config. The chain that follows goes
      // player state, playlist source, playlist controller, playlist holder; each step needs the
      // one before it.
      this.playerStateProvider = DoubleCheck.provider(PlayerStateProvider.create(this.playerComponent.playerConfig, this.playlistConfig));
      this.playlistSourceProvider = DoubleCheck.provider(SourceProviderFactory.createFactory(this.playerComponent.storeProvider, this.playerStateProvider));
      this.playlistControllerProvider = DoubleCheck.provider(PlaylistControllerFactory.create(this.playerComponent.eventEmitterProvider, this.playlistSourceProvider, this.playlistConfig));
      this.playlistHolderProvider = DoubleCheck.provider(PlaylistHolderFactory.createFactory(this.playlistSourceProvider, this.playlistControllerProvider));
      this.mediaTrackSelectorProvider = DoubleCheck.provider(MediaTrackSelectorProvider.create(this.playerComponent.storeProvider, this.playlistHolderProvider));
      // Needs the media track selector from the line above plus the player's codec-aware selector
      // and media player, so it cannot move above either.
      this.requestProvider = DoubleCheck.provider(RequestFactory.createFactory(this.playerComponent.eventEmitterProvider, this.playerComponent.context, this.playerComponent.playerConfig, this.playlistHolderProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.mediaTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.bufferProvider = DoubleCheck.provider(BufferProvider.createFactory(this.playlistHolderProvider));
      // The player service must exist before playbackProvider, which takes it as its last
      // argument.
      this.playerServiceProvider = DoubleCheck.provider(PlayerProviderFactory.create(this.playlistSourceProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider, this.playerComponent.scopeProvider, this.playerComponent.playerConfig));
      this.playbackProvider = DoubleCheck.provider(PlaybackProviderFactory.create(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.bufferProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider, this.playerServiceProvider));
      this.timeProvider = DoubleCheck.provider(TimeProviderFactory.createFactory(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.sessionProvider = DoubleCheck.provider(SessionProviderFactory.create(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.playerConfig, this.playerComponent.eventEmitterProvider));
      // Needs playbackProvider. The scoped session two lines down in turn needs this event bus and
      // the time source factory, and controllerProvider needs that session.
      this.eventBusProvider = DoubleCheck.provider(EventBusFactory.createFactory(this.playlistSourceProvider, this.playlistHolderProvider, this.playbackProvider));
      this.timeSourceFactoryProvider = DoubleCheck.provider(TimeSourceFactory.createFactory(this.playlistSourceProvider));
      this.scopedSessionProvider = DoubleCheck.provider(ScopedSessionFactory.fromProviders(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playlistHolderProvider, this.eventBusProvider, this.timeSourceFactoryProvider));
      this.controllerProvider = DoubleCheck.provider(ControllerProvider.create(this.scopedSessionProvider, this.playbackProvider));
      // Playlist-level subtitle source. The source scope has a field of the same name built from a
      // different factory; the two are separate objects.
      this.subtitleSourceProvider = DoubleCheck.provider(SubtitleSourceFactory.createFactory(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      // The video and audio quality providers take the same inputs, except that only the video one
      // receives contextWrapperProvider, which the player assigns after its Player provider.
      this.videoQualityProvider = DoubleCheck.provider(QualityProvider.createFactory(this.playerComponent.eventEmitterProvider, this.playerComponent.contextWrapperProvider, this.playlistHolderProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.adaptiveTrackSelectionFactoryProvider, this.playerComponent.handlerProvider));
      this.audioQualityProvider = DoubleCheck.provider(AudioQualityProvider.createFactory(this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.playerCoreProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.adaptiveTrackSelectionFactoryProvider, this.playerComponent.handlerProvider));
      this.configProvider = DoubleCheck.provider(ConfigProvider.create(this.playerComponent.playerConfig));
      this.adControllerProvider = DoubleCheck.provider(AdControllerFactory.create(this.playerComponent.eventEmitterProvider));
      this.adManagerProvider = DoubleCheck.provider(AdManagerProvider.getInstance());
      this.imaProvider = DoubleCheck.provider(ImaProvider.createFactory(this.playerComponent.scopeProvider));
      this.imaSessionProvider = DoubleCheck.provider(ImaSessionProvider.createFactory(this.playerComponent.scopeProvider, this.playerComponent.eventEmitterProvider, this.imaProvider));
      // Takes thirteen providers. imaProvider is passed both directly and inside
      // imaSessionProvider; since it is memoized, the ad manager and the IMA session see the same
      // IMA object.
      this.adManagerFactoryProvider = DoubleCheck.provider(AdManagerFactory.create(this.playerComponent.scopeProvider, this.playerComponent.context, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerConfig, this.configProvider, this.playbackProvider, this.controllerProvider, this.adControllerProvider, this.playerComponent.networkStoreProvider, this.adManagerProvider, this.imaProvider, this.imaSessionProvider));
      this.adPlaybackControllerProvider = DoubleCheck.provider(AdPlaybackControllerFactory.create(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.adManagerFactoryProvider));
      this.adQualityProvider = DoubleCheck.provider(AdQualityProvider.createFactory(this.playerComponent.mediaPlayerProvider, this.playerComponent.timeSourceProvider));
      this.streamingProvider = DoubleCheck.provider(PlayerErrorMonitorFactory.create(this.playerComponent.errorReporterProvider, this.playerComponent.mediaPlayerProvider, this.playlistHolderProvider));
      this.latencyControllerProvider = DoubleCheck.provider(LatencyFactory.createFactory(this.playbackProvider));
      this.vrSourceProvider = DoubleCheck.provider(VrSourceProvider.createFactory(this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.offlineProvider, this.playerComponent.vrControllerProvider, this.playerComponent.vrProvider));
      // Pulls together nineteen providers from both scopes, including all the ad, quality, latency
      // and VR providers above, so it has to come after them.
      this.playbackControllerProvider = DoubleCheck.provider(PlaybackControllerFactory.createFactory(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.playerCoreProvider, this.playbackProvider, this.timeProvider, this.sessionProvider, this.controllerProvider, this.subtitleSourceProvider, this.videoQualityProvider, this.audioQualityProvider, this.adManagerFactoryProvider, this.adPlaybackControllerProvider, this.adQualityProvider, this.streamingProvider, this.latencyControllerProvider, this.vrSourceProvider, this.playerComponent.vrControllerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      // Uses the player's preferencesProvider and timeSourceProvider, which the player assigns
      // after its Player provider; they are set by the time any playlist is built.
      this.preferenceStoreProvider = DoubleCheck.provider(PreferenceStoreFactory.createFactory(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.licenseKeyHolder, this.playerComponent.playerCoreProvider, this.playerComponent.preferencesProvider, this.playerComponent.scopedProvider, this.playerComponent.timeSourceProvider));
      this.streamProvider = DoubleCheck.provider(StreamProvider.create(this.playlistSourceProvider, this.playerComponent.mediaPlayerProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider));
      this.settingsProvider = DoubleCheck.provider(SettingsFactory.create(this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      // drmProvider, networkProvider and the other providers taken from coreComponents are used as
      // returned, without the DoubleCheck wrapper the other providers get.
      this.drmProvider = DrmProvider.create(coreComponents);
      // The cache provider on the next line takes networkProvider, so this assignment has to come
      // first.
      this.networkProvider = NetworkProvider2.create(coreComponents);
      // Uses the time package's SourceProviderFactory, written fully qualified because the simple
      // name is imported from the store package for playlistSourceProvider.
      this.cacheProvider = DoubleCheck.provider(com.bitmovin.player.core.time.SourceProviderFactory.create(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.timeProvider, this.networkProvider));
      // Takes drmProvider, which comes unwrapped from CoreComponents, and cacheProvider, whose own
      // inputs include networkProvider.
      this.sessionControllerProvider = DoubleCheck.provider(SessionControllerFactory.create(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.controllerProvider, this.drmProvider, this.cacheProvider));
      this.timeOffsetProvider = DoubleCheck.provider(TimeOffsetProvider.createFactory(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider, this.cacheProvider));
      this.coreSessionProvider = SessionProvider.create(coreComponents);
      this.playbackSessionProvider = DoubleCheck.provider(PlaybackSessionProvider.create(this.playlistSourceProvider, this.playlistControllerProvider, this.playlistHolderProvider, this.playerComponent.eventEmitterProvider, this.requestProvider, this.coreSessionProvider, this.controllerProvider, this.drmProvider));
      this.bufferRequestProvider = DoubleCheck.provider(BufferRequestProvider.createFactory(this.playlistHolderProvider, this.playerComponent.trackingHelperProvider));
      // Reads the player's exoPlayerConfigProvider from PlaybackEngineProvider, not the
      // ExoPlayerConfig argument.
      this.bufferStateProvider = DoubleCheck.provider(BufferStateProvider.createFactory(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.exoPlayerConfigProvider));
      this.componentProvider = DoubleCheck.provider(ComponentProviderFactory.fromProviders(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      // This is the media source LoaderFactory imported by simple name; the metadata package's
      // LoaderFactory in the source scope is a different class and is written fully qualified
      // there.
      this.loaderProvider = DoubleCheck.provider(LoaderFactory.create(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.mediaPlayerProvider));
      this.playbackSourceFactoryProvider = DoubleCheck.provider(MetadataProviderFactory.create(this.playerComponent.scopeProvider, this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.eventEmitterProvider, this.playerComponent.mediaPlayerProvider));
      this.subtitleSessionProvider = DoubleCheck.provider(SubtitleSessionProvider.createFactory(this.playlistSourceProvider, this.playerComponent.scopeProvider, this.subtitleSourceProvider));
      this.playbackEventProvider = DoubleCheck.provider(PlaybackEventFactory.createFactory(this.playlistSourceProvider, this.playlistHolderProvider, this.playerComponent.scopeProvider, this.eventBusProvider, this.timeSourceFactoryProvider, this.playerServiceProvider));
      // These four CoreComponents providers are assigned right before playerApiProvider, their
      // single reader in this scope.
      this.analyticsProvider = AnalyticsProvider.create(coreComponents);
      this.clockProvider2 = ClockProvider2.create(coreComponents);
      this.subtitleProvider = SubtitleProvider.create(coreComponents);
      this.localeProvider = LocaleProvider.create(coreComponents);
      this.playerApiProvider = DoubleCheck.provider(PlaylistFactory.createFactory(this.playlistConfig, this.playlistSourceProvider, this.playerComponent.eventEmitterProvider, this.playlistControllerProvider, this.playlistHolderProvider, this.requestProvider, this.playbackControllerProvider, this.preferenceStoreProvider, this.streamProvider, this.settingsProvider, this.sessionControllerProvider, this.timeOffsetProvider, this.playbackSessionProvider, this.bufferRequestProvider, this.bufferStateProvider, this.componentProvider, this.loaderProvider, this.playbackSourceFactoryProvider, this.subtitleSessionProvider, this.cacheProvider, this.playbackEventProvider, this.playerComponent.multiSecondProvider, this.coreSessionProvider, this.analyticsProvider, this.clockProvider2, this.subtitleProvider, this.localeProvider));
      // This and the remaining providers are read by no factory in this scope; they exist for the
      // source scopes, which read clockProvider, generatorProvider, dashThumbnailProvider and
      // drmComponentProvider directly.
      this.clockProvider = ClockProvider.create(coreComponents);
      this.generatorProvider = DoubleCheck.provider(GeneratorProvider.getInstance());
      this.thumbnailRepositoryProvider = DoubleCheck.provider(ThumbnailRepositoryProvider.getInstance());
      this.dashThumbnailProvider = DoubleCheck.provider(DashThumbnailProvider.createFactory(this.thumbnailRepositoryProvider));
      // Uses the player's drmSessionProvider, so the DRM component of every playlist under one
      // player is built over the same cached DRM session object.
      this.drmComponentProvider = DoubleCheck.provider(DrmComponentProvider.createFactory(this.playerComponent.drmSessionProvider, this.playerComponent.context, this.playerComponent.playerCoreProvider, this.playerComponent.eventEmitterProvider));
    }
  }

  /**
   * Holds both parent scopes so that each source can read player-level and playlist-level provider
   * fields.
   */
  private static final class SourceComponentFactoryImpl implements PlaylistSourceHolder.Factory {
    private final PlayerComponentImpl playerComponent;
    private final PlaylistComponentImpl playlistComponent;

    @Override
    public PlaylistSourceHolder create(String sourceId, SourceEventEmitter sourceEmitter) {
      Preconditions.checkNotNull(sourceId);
      Preconditions.checkNotNull(sourceEmitter);
      // Both inputs are checked for null first. Each call builds a separate source scope, so two
      // calls with the same sourceId still produce two independent sets of cached providers.
      return new SourceComponentImpl(this.playerComponent, this.playlistComponent, sourceId, sourceEmitter);
    }

    private SourceComponentFactoryImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
    }
  }

  /**
   * Source-level scope, one per sourceId and emitter pair. Its providers mix this source's inputs
   * with fields of its playlist and player.
   */
  private static final class SourceComponentImpl implements PlaylistSourceHolder {
    private Provider sourceId;
    private Provider stringProvider;
    private Provider sourceEntryProvider;
    /**
     * Wraps the emitter passed to create. sourceEmitterProvider combines it with the player's
     * emitter, and most providers in this scope take that combined provider instead of this field.
     */
    private Provider sourceEventEmitter;
    private Provider sourceEmitterProvider;
    private Provider timeSyncProvider;
    private Provider sourceBindingProvider;
    private Provider playbackInfoProvider;
    private Provider warningReporterProvider;
    private Provider sourceQualityProvider;
    private Provider playbackStateProvider;
    /**
     * Source-level subtitle source, built by SubtitleSourceProvider's factory. It is distinct from
     * the playlist field with the same name.
     */
    private Provider subtitleSourceProvider;
    private Provider audioSourceProvider;
    private Provider audioTrackProvider;
    private Provider audioPlayerProvider;
    private Provider videoPlayerProvider;
    private Provider wrapperProvider;
    private Provider sourceLoaderProvider;
    private Provider sourceSessionProvider;
    private Provider sourceInfoProvider;
    private Provider mediaSourceProvider;
    private Provider thumbnailProvider;
    private Provider thumbnailSourceProvider;
    private Provider playlistProvider;
    private Provider playlistComponentProvider;
    private Provider sourceComponentFactoryProvider;
    private Provider imageTimeProvider;
    private Provider dashEngineProvider;
    private Provider dashPeriodProvider;
    private Provider thumbnailSourceFactoryProvider;
    private Provider timelineThirdProvider;
    private Provider timelineFirstProvider;
    private Provider timelineSecondProvider;
    private Provider timelineCombinedProvider;
    private Provider dataSourceProvider;
    private Provider dataSourceBinderProvider;
    private Provider dataSourceHolderProvider;
    private Provider playbackSourceProvider;
    private Provider dataSourceFactoryProvider;
    private Provider qualityTrackProvider;
    private Provider timelineSessionProvider;
    private Provider namedSessionProvider;
    private Provider statusProvider;
    private Provider metadataProvider;
    private Provider metadataLoaderProvider;
    private Provider metadataControllerProvider;
    private Provider sourceTimeProvider;
    private Provider drmSourceProvider;
    private Provider playerSourceProvider;
    private Provider bufferControllerProvider;
    private Provider bufferEventProvider;
    private Provider playbackHolderProvider;
    private Provider playbackSourceHolderProvider;
    private Provider qualityHolderProvider;
    private Provider subtitleHolderProvider;
    private Provider subtitleTrackProvider;
    private Provider subtitleCueProvider;
    private Provider audioCueProvider;
    private Provider audioSourceHolderProvider;
    private Provider audioTrackHolderProvider;
    private Provider audioQualityHolderProvider;
    private Provider sourceComponentProvider;
    private final PlayerComponentImpl playerComponent;
    private final PlaylistComponentImpl playlistComponent;
    private final SourceComponentImpl self;

    @Override
    public SourceComponent getSource() {
      // PlayerComponentsFactory takes thirty providers, so the first call builds nearly the whole
      // source graph; later calls return the cached SourceComponent.
      return (SourceComponent) sourceComponentProvider.get();
    }

    /**
     * Runs from the constructor after both parent fields are set. Providers are assigned in
     * dependency order, as in the parent scopes.
     */
    private void initialize(String sourceId, SourceEventEmitter sourceEventEmitter) {
      this.sourceId = InstanceFactory.create(sourceId);
      this.stringProvider = DoubleCheck.provider(StringProviderFactory.create(this.sourceId));
      // The source entry is built from the playlist's source provider and a string derived from
      // this sourceId. Most later providers in this scope take it.
      this.sourceEntryProvider = DoubleCheck.provider(SourceEntryFactory.createFactory(this.playlistComponent.playlistSourceProvider, this.stringProvider));
      this.sourceEventEmitter = InstanceFactory.create(sourceEventEmitter);
      // Depends on the player's event emitter, so the emitter is shared with the player and with
      // other sources.
      this.sourceEmitterProvider = DoubleCheck.provider(SourceProvider.create(this.sourceEventEmitter, this.playerComponent.eventEmitterProvider));
      this.timeSyncProvider = DoubleCheck.provider(TimeSyncFactory.createFactory(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.sourceBindingProvider = DoubleCheck.provider(SourceBindingFactory.createFactory(this.sourceId, this.sourceEmitterProvider, this.sourceEntryProvider, this.playlistComponent.playlistHolderProvider));
      this.playbackInfoProvider = DoubleCheck.provider(TrackSelectionProvider.create(this.playerComponent.playerCoreProvider));
      // One warning reporter per source, built on the combined source emitter. It is memoized and
      // passed to about ten providers here, so all of them report through one instance.
      this.warningReporterProvider = DoubleCheck.provider(WarningReporterFactory.create(this.playerComponent.context, this.sourceEmitterProvider));
      this.sourceQualityProvider = DoubleCheck.provider(SourceQualityProvider.createFactory(this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackInfoProvider, this.warningReporterProvider));
      this.playbackStateProvider = DoubleCheck.provider(PlayerListenerProvider.create());
      this.subtitleSourceProvider = DoubleCheck.provider(SubtitleSourceProvider.createFactory(this.playerComponent.playerConfig, this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackStateProvider));
      this.audioSourceProvider = DoubleCheck.provider(AudioSourceProvider.createFactory(this.sourceId, this.playlistComponent.playlistHolderProvider, this.playbackInfoProvider, this.warningReporterProvider));
      // Memoized and passed to audioPlayerProvider, sourceInfoProvider and
      // sourceComponentProvider, which therefore share one audio track object.
      this.audioTrackProvider = DoubleCheck.provider(AudioTrackProvider.getInstance());
      this.audioPlayerProvider = DoubleCheck.provider(AudioPlayerProvider.createFactory(this.sourceId, this.playlistComponent.playlistHolderProvider, this.audioSourceProvider, this.warningReporterProvider, this.audioTrackProvider));
      // Needs source quality, subtitle source and audio player, all assigned above, plus the
      // player's codec-aware selector and media player.
      this.videoPlayerProvider = DoubleCheck.provider(TrackSelectorProvider.create(this.sourceId, this.sourceEntryProvider, this.sourceQualityProvider, this.subtitleSourceProvider, this.audioPlayerProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.mediaPlayerProvider));
      this.wrapperProvider = DoubleCheck.provider(WrapperFactory.create(this.playerComponent.playerCoreProvider));
      this.sourceLoaderProvider = DoubleCheck.provider(SourceLoaderProvider.createFactory(this.sourceId, this.sourceEntryProvider, this.wrapperProvider));
      this.sourceSessionProvider = DoubleCheck.provider(SourceSessionProvider.createFactory(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider, this.sourceLoaderProvider, this.playerComponent.mediaPlayerProvider, this.sourceEmitterProvider, this.playerComponent.timelineProvider));
      this.sourceInfoProvider = DoubleCheck.provider(VideoTrackProvider.create(this.sourceId, this.sourceEntryProvider, this.audioTrackProvider));
      // Must follow sourceBindingProvider, videoPlayerProvider, sourceSessionProvider and
      // sourceInfoProvider, all of which it takes as inputs.
      this.mediaSourceProvider = DoubleCheck.provider(MediaSourceFactory.create(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.playerComponent.mediaPlayerProvider, this.sourceBindingProvider, this.videoPlayerProvider, this.sourceSessionProvider, this.sourceInfoProvider));
      this.thumbnailProvider = DoubleCheck.provider(ThumbnailStoreProvider.getInstance());
      // Reads the player's assetManagerProvider, which the player assigns after its Player
      // provider but before any source can exist.
      this.thumbnailSourceProvider = DoubleCheck.provider(ThumbnailSourceProvider.createFactory(this.playerComponent.assetManagerProvider, this.playerComponent.scopeProvider));
      this.playlistProvider = DoubleCheck.provider(PlaylistProvider.getInstance());
      this.playlistComponentProvider = DoubleCheck.provider(PlaylistComponentProvider.createFactory(this.playlistProvider));
      this.sourceComponentFactoryProvider = DoubleCheck.provider(SourceComponentFactory.createFactory(this.thumbnailSourceProvider, this.playlistComponentProvider, this.warningReporterProvider));
      this.imageTimeProvider = DoubleCheck.provider(ImageTimeProvider.createFactory(this.playerComponent.scopeProvider, this.thumbnailSourceProvider, this.warningReporterProvider, this.playlistComponent.generatorProvider));
      this.dashEngineProvider = DoubleCheck.provider(DashEngineProvider.getInstance());
      this.dashPeriodProvider = DoubleCheck.provider(DashPeriodFactory.createFactory(this.dashEngineProvider));
      // Takes fifteen providers from all three scopes, including the playlist's
      // dashThumbnailProvider and generatorProvider, and this scope's dashPeriodProvider, so it
      // sits after all of them.
      this.thumbnailSourceFactoryProvider = DoubleCheck.provider(ThumbnailSourceFactory.createFactory(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playlistComponent.playlistHolderProvider, this.playerComponent.playerConfig, this.playerComponent.mediaPlayerProvider, this.playerComponent.contextWrapperProvider, this.warningReporterProvider, this.thumbnailProvider, this.sourceComponentFactoryProvider, this.imageTimeProvider, this.playlistComponent.dashThumbnailProvider, this.playlistComponent.generatorProvider, this.dashPeriodProvider));
      this.timelineThirdProvider = DoubleCheck.provider(TimelineThirdProvider.create());
      this.timelineFirstProvider = DoubleCheck.provider(TimelineFirstProvider.create());
      this.timelineSecondProvider = DoubleCheck.provider(TimelineSecondProvider.create());
      // The three timeline providers are memoized, so the combined provider and the consumers that
      // take one of them directly (the timeline session, named session and metadata controller)
      // see the same instances.
      this.timelineCombinedProvider = DoubleCheck.provider(TimelineCombinedProvider.create(this.timelineThirdProvider, this.timelineFirstProvider, this.timelineSecondProvider));
      this.dataSourceProvider = DoubleCheck.provider(DataSourceProvider.createFactory(this.playerComponent.context, this.playerComponent.playerCoreProvider, this.playerComponent.bandwidthMeterProvider));
      // Receives dashEngineProvider, which also feeds dashPeriodProvider. Being memoized, one dash
      // engine instance serves both.
      this.dataSourceBinderProvider = DoubleCheck.provider(DataSourceBinder.createFactory(this.playerComponent.playerCoreProvider, this.playerComponent.dashSourceProvider, this.wrapperProvider, this.dashEngineProvider, this.sourceEmitterProvider));
      this.dataSourceHolderProvider = DoubleCheck.provider(DataSourceHolder.createFactory(this.warningReporterProvider, this.playerComponent.mediaPlayerProvider));
      this.playbackSourceProvider = DoubleCheck.provider(PlaylistLoaderProvider.create(this.sourceId, this.sourceEntryProvider, this.sourceEmitterProvider));
      // Collects nine providers, including the media source, data source, binder, holder and
      // playlist loader assigned above.
      this.dataSourceFactoryProvider = DoubleCheck.provider(DataSourceFactory.createFactory(this.sourceId, this.playerComponent.playerConfig, this.playerComponent.handlerProvider, this.playlistComponent.playlistHolderProvider, this.mediaSourceProvider, this.dataSourceProvider, this.dataSourceBinderProvider, this.dataSourceHolderProvider, this.playbackSourceProvider));
      this.qualityTrackProvider = DoubleCheck.provider(QualityTrackProvider.createFactory(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      // Uses the dash package's SessionProviderFactory, written fully qualified because the simple
      // name is imported from the time package for the playlist scope.
      this.timelineSessionProvider = DoubleCheck.provider(com.bitmovin.player.core.dash.SessionProviderFactory.fromProviders(this.playerComponent.scopeProvider, this.sourceId, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineSecondProvider));
      this.namedSessionProvider = DoubleCheck.provider(NamedSessionProviderFactory.fromProviders(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineThirdProvider));
      this.statusProvider = DoubleCheck.provider(StatusFactory.createFactory(this.playlistComponent.generatorProvider));
      this.metadataProvider = DoubleCheck.provider(MetadataProvider.getInstance());
      // Uses the metadata package's LoaderFactory, written fully qualified because the simple name
      // refers to the media source one.
      this.metadataLoaderProvider = DoubleCheck.provider(com.bitmovin.player.core.metadata.LoaderFactory.createFactory(this.statusProvider, this.metadataProvider));
      this.metadataControllerProvider = DoubleCheck.provider(ControllerFactory.createFactory(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider, this.timelineFirstProvider, this.metadataLoaderProvider, this.warningReporterProvider));
      this.sourceTimeProvider = DoubleCheck.provider(ProviderFactoryTwo.create(this.sourceId, this.sourceEntryProvider, this.playerComponent.mediaPlayerProvider));
      this.drmSourceProvider = DoubleCheck.provider(DrmSourceProvider.createFactory(this.sourceId, this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.mediaPlayerProvider));
      // Reads the playlist's drmComponentProvider, so sources of one playlist share that DRM
      // component.
      this.playerSourceProvider = DoubleCheck.provider(PlayerSourceFactory.create(this.sourceId, this.playerComponent.playerConfig, this.playlistComponent.playlistSourceProvider, this.playlistComponent.playlistHolderProvider, this.playlistComponent.drmComponentProvider, this.sourceEmitterProvider));
      // Like the playlist's bufferStateProvider, it reads the player's exoPlayerConfigProvider
      // rather than the raw ExoPlayerConfig input.
      this.bufferControllerProvider = DoubleCheck.provider(BufferControllerFactory.createFactory(this.sourceId, this.sourceEntryProvider, this.playerComponent.exoPlayerConfigProvider));
      this.bufferEventProvider = DoubleCheck.provider(BufferEventProvider.createFactory(this.sourceEntryProvider, this.bufferControllerProvider));
      this.playbackHolderProvider = DoubleCheck.provider(TrackLoaderProvider2.create(this.sourceId, this.sourceEntryProvider));
      this.playbackSourceHolderProvider = DoubleCheck.provider(TrackLoaderProvider.create(this.sourceId, this.sourceEntryProvider, this.videoPlayerProvider, this.playerComponent.mediaPlayerProvider));
      this.qualityHolderProvider = DoubleCheck.provider(QualityHolderProvider.createFactory(this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.subtitleHolderProvider = DoubleCheck.provider(SubtitleHolderProvider.createFactory(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.subtitleTrackProvider = DoubleCheck.provider(SubtitleTrackProvider.createFactory(this.sourceEntryProvider, this.sourceEmitterProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.subtitleCueProvider = DoubleCheck.provider(SubtitleCueProvider.createFactory(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider));
      this.audioCueProvider = DoubleCheck.provider(AudioCueProvider.createFactory(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.audioSourceHolderProvider = DoubleCheck.provider(AudioSourceHolder.createFactory(this.playerComponent.scopeProvider, this.sourceEntryProvider, this.sourceEmitterProvider));
      this.audioTrackHolderProvider = DoubleCheck.provider(AudioTrackHolder.createFactory(this.sourceEntryProvider, this.playerComponent.codecAwareTrackSelectorProvider, this.playerComponent.scopeProvider));
      this.audioQualityHolderProvider = DoubleCheck.provider(AudioQualityHolder.createFactory(this.sourceId, this.sourceEntryProvider, this.playerComponent.scopeProvider));
      // Final assembly from thirty providers, among them the playlist's clockProvider, which comes
      // from CoreComponents without a DoubleCheck wrapper.
      this.sourceComponentProvider = DoubleCheck.provider(PlayerComponentsFactory.fromProviders(this.playerComponent.mediaPlayerProvider, this.sourceEntryProvider, this.playlistComponent.clockProvider, this.timeSyncProvider, this.mediaSourceProvider, this.thumbnailSourceFactoryProvider, this.timelineCombinedProvider, this.dataSourceFactoryProvider, this.qualityTrackProvider, this.timelineSessionProvider, this.namedSessionProvider, this.metadataControllerProvider, this.sourceTimeProvider, this.drmSourceProvider, this.playerSourceProvider, this.wrapperProvider, this.bufferEventProvider, this.playbackSourceProvider, this.playbackHolderProvider, this.playbackSourceHolderProvider, this.qualityHolderProvider, this.subtitleHolderProvider, this.subtitleTrackProvider, this.subtitleCueProvider, this.audioTrackProvider, this.audioCueProvider, this.audioSourceHolderProvider, this.audioTrackHolderProvider, this.audioQualityHolderProvider, this.warningReporterProvider));
    }

    private SourceComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent, String sourceId, SourceEventEmitter sourceEventEmitter) {
      this.self = this;
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
      // Both parents are assigned before initialize, because initialize reads their fields on its
      // first lines; reversing the order would throw NullPointerException.
      initialize(sourceId, sourceEventEmitter);
    }
  }
}
