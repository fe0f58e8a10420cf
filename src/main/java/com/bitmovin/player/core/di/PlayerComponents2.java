/*
 * Builds and wires the object graph for three nested scopes: one per player, one per playlist made
 * from a player, and one per source made from a playlist. A caller starts with
 * factory().create(...), asks the player scope for a playlist factory, creates a playlist scope
 * from a PlaylistConfig, then asks that for a source factory and creates one source scope per
 * source id and event emitter. Each scope fills its Provider fields in a single initialize pass,
 * and child scopes read their parents' fields directly. A parent's memoized instance is therefore
 * shared by every child built from that parent.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.datasource2.BandwidthMeterProvider;
import com.bitmovin.player.core.buffer.BufferControllerFactory;
import com.bitmovin.player.core.dash2.DashSourceFactory;
import com.bitmovin.player.core.di2.AnalyticsProvider;
import com.bitmovin.player.core.di2.AndroidProvider;
import com.bitmovin.player.core.di2.AssetManagerProvider;
import com.bitmovin.player.core.di2.ClockProvider2;
import com.bitmovin.player.core.di2.ComponentHolder;
import com.bitmovin.player.core.di2.ControllerProvider;
import com.bitmovin.player.core.di2.CoreComponents;
import com.bitmovin.player.core.di2.HandlerProvider;
import com.bitmovin.player.core.di2.LooperProvider;
import com.bitmovin.player.core.di2.MultiFirstProvider;
import com.bitmovin.player.core.di2.MultiHolder;
import com.bitmovin.player.core.di2.MultiSecondProvider;
import com.bitmovin.player.core.di2.MultiThirdProvider;
import com.bitmovin.player.core.di2.NetworkProvider2;
import com.bitmovin.player.core.di2.PlayerConfigProvider;
import com.bitmovin.player.core.di2.PlayerStateProvider;
import com.bitmovin.player.core.di2.PlaylistProvider;
import com.bitmovin.player.core.di2.PreferencesProvider;
import com.bitmovin.player.core.di2.ScopeProvider2;
import com.bitmovin.player.core.di2.SourceProvider;
import com.bitmovin.player.core.di2.StoreHolder;
import com.bitmovin.player.core.di2.StoreHolderProvider;
import com.bitmovin.player.core.di2.SubtitleProvider;
import com.bitmovin.player.core.di2.TimelineSecondProvider;
import com.bitmovin.player.core.di2.TimelineThirdProvider;
import com.bitmovin.player.core.di2.VrRendererProvider;
import com.bitmovin.player.core.diagnostics.ErrorReporterFactory;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.latency.LatencyProvider;
import com.bitmovin.player.core.factory.ManifestProvider;
import com.bitmovin.player.core.mediasource.MediaSourceFactory;
import com.bitmovin.player.core.licensing.PermissionManagerFactory;
import com.bitmovin.player.core.playback.LicenseKeyHolder;
import com.bitmovin.player.core.playback.PlaybackEngineFactory;
import com.bitmovin.player.core.playback.PlaybackEventFactory;
import com.bitmovin.player.core.playback.PlayerApi;
import com.bitmovin.player.core.playback.PlayerComponentsFactory;
import com.bitmovin.player.core.playback.PlayerCoreFactory;
import com.bitmovin.player.core.playback.PlaylistControllerFactory;
import com.bitmovin.player.core.playback.ScopedSessionFactory;
import com.bitmovin.player.core.playback.SessionControllerFactory;
import com.bitmovin.player.core.playback.SourceComponent;
import com.bitmovin.player.core.playback.SourceRegistry;
import com.bitmovin.player.core.abr.AdaptiveTrackSelectionFactoryProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelectorProvider;
import com.bitmovin.player.core.abr.MediaTrackSelectorProvider;
import com.bitmovin.player.core.state.ModuleProvider;
import com.bitmovin.player.core.state.StoreProviderFactory;
import com.bitmovin.player.core.state.StringProviderFactory;
import com.bitmovin.player.core.subtitle.SubtitleSourceFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailRepositoryProvider;
import com.bitmovin.player.core.time.PlaybackProviderFactory;
import com.bitmovin.player.core.time.PlayerProviderFactory;
import com.bitmovin.player.core.time.SessionProviderFactory;
import com.bitmovin.player.core.time.TimeSourceFactory;
import com.bitmovin.player.core.runtime.ContextWrapperProvider;
import com.bitmovin.player.core.runtime.TimeSourceProvider;
import com.bitmovin.player.core.runtime.TimelineProvider;
import com.bitmovin.player.core.vr.VrSourceProvider;
import com.bitmovin.player.core.vr.VrProvider;
import com.bitmovin.player.core.vr.VrControllerProvider;
import com.bitmovin.player.core.tracking.TrackerProvider;
import com.bitmovin.player.core.time.TimeSyncFactory;
import com.bitmovin.player.core.time.TimeProviderFactory;
import com.bitmovin.player.core.time.TimeOffsetProvider;
import com.bitmovin.player.core.time.ProviderFactoryTwo;
import com.bitmovin.player.core.thumbnail.ThumbnailStoreProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceProvider;
import com.bitmovin.player.core.thumbnail.ThumbnailSourceFactory;
import com.bitmovin.player.core.subtitle.SubtitleTrackProvider;
import com.bitmovin.player.core.subtitle.SubtitleSourceProvider;
import com.bitmovin.player.core.subtitle.SubtitleSessionProvider;
import com.bitmovin.player.core.subtitle.SubtitleHolderProvider;
import com.bitmovin.player.core.subtitle.SubtitleCueProvider;
import com.bitmovin.player.core.store.SourceEntryFactory;
import com.bitmovin.player.core.runtime.GeneratorProvider;
import com.bitmovin.player.core.quality.SourceQualityProvider;
import com.bitmovin.player.core.quality.QualityTrackProvider;
import com.bitmovin.player.core.quality.QualityProvider;
import com.bitmovin.player.core.quality.QualityHolderProvider;
import com.bitmovin.player.core.quality.AdQualityProvider;
import com.bitmovin.player.core.preview.DashThumbnailProvider;
import com.bitmovin.player.core.player.AdPlayerProvider;
import com.bitmovin.player.core.playback3.TrackSelectorProvider;
import com.bitmovin.player.core.playback3.VideoTrackProvider;
import com.bitmovin.player.core.playback3.TrackSelectionProvider;
import com.bitmovin.player.core.playback3.TrackLoaderProvider2;
import com.bitmovin.player.core.playback3.TrackLoaderProvider;
import com.bitmovin.player.core.playback3.PlaylistLoaderProvider;
import com.bitmovin.player.core.playback3.PlayerListenerProvider;
import com.bitmovin.player.core.playback3.MetadataProviderFactory;
import com.bitmovin.player.core.playback.SourceBindingFactory;
import com.bitmovin.player.core.playback.SettingsFactory;
import com.bitmovin.player.core.playback.ScopeFactory;
import com.bitmovin.player.core.playback.RequestFactory;
import com.bitmovin.player.core.playback.PlaylistHolderFactory;
import com.bitmovin.player.core.playback.PlaylistFactory;
import com.bitmovin.player.core.playback.PlayerErrorMonitorFactory;
import com.bitmovin.player.core.playback.PlaybackControllerFactory;
import com.bitmovin.player.core.playback.MediaPlayerControllerFactory;
import com.bitmovin.player.core.playback.EventBusFactory;
import com.bitmovin.player.core.offline.OfflineProvider;
import com.bitmovin.player.core.metadata.StatusFactory;
import com.bitmovin.player.core.metadata.MetadataProvider;
import com.bitmovin.player.core.metadata.ControllerFactory;
import com.bitmovin.player.core.mediasource.WrapperFactory;
import com.bitmovin.player.core.mediasource.PlayerSourceFactory;
import com.bitmovin.player.core.mediasource.LoaderFactory;
import com.bitmovin.player.core.latency.LatencyFactory;
import com.bitmovin.player.core.impression.PreferenceStoreFactory;
import com.bitmovin.player.core.image.ImageTimeProvider;
import com.bitmovin.player.core.factory.StreamProvider;
import com.bitmovin.player.core.factory.PlaybackSessionProvider;
import com.bitmovin.player.core.exoplayer.PlaybackEngineProvider;
import com.bitmovin.player.core.event.EventEmitterProvider;
import com.bitmovin.player.core.drm.DrmSourceProvider;
import com.bitmovin.player.core.drm.DrmSessionCacheProvider;
import com.bitmovin.player.core.drm.DrmComponentProvider;
import com.bitmovin.player.core.diagnostics.WarningReporterFactory;
import com.bitmovin.player.core.di2.TimelineFirstProvider;
import com.bitmovin.player.core.di2.TimelineCombinedProvider;
import com.bitmovin.player.core.di2.SessionProvider;
import com.bitmovin.player.core.di2.LocaleProvider;
import com.bitmovin.player.core.di2.HolderSecondProvider;
import com.bitmovin.player.core.di2.HolderFirstProvider;
import com.bitmovin.player.core.di2.DrmProvider;
import com.bitmovin.player.core.di2.DashEngineProvider;
import com.bitmovin.player.core.di2.ClockProvider;
import com.bitmovin.player.core.datasource.DataSourceProvider;
import com.bitmovin.player.core.datasource.DataSourceHolder;
import com.bitmovin.player.core.datasource.DataSourceFactory;
import com.bitmovin.player.core.datasource.DataSourceBinder;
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

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dependency graph wiring for the player, playlist and source scopes.
 */
public final class PlayerComponents2 {

  /**
   * Returns a new builder on each call; the builder keeps no state, so separate calls behave the
   * same.
   */
  public static CastPlayer.Factory factory() {
    return new ComponentBuilder();
  }

  /**
   * Entry point that turns the four caller-supplied objects into a fully wired player scope; it is
   * the only code here that builds a PlayerComponentImpl.
   */
  private static final class ComponentBuilder implements CastPlayer.Factory {

    /**
     * Each call builds a separate player scope with its own fresh AndroidProvider, StoreHolder and
     * MultiHolder. Two players created this way share no memoized instance, because every
     * DoubleCheck wrapper lives in its own scope object.
     */
    @Override
    public CastPlayer create(
        Context applicationContext,
        PlayerConfig playerConfig,
        LicenseKeyHolder licenseKeyHolder,
        ExoPlayerConfig exPlayerConfig) {

      // All four arguments are checked before anything is built, so a null argument fails here
      // with a NullPointerException instead of surfacing later on some get() deep in the graph.
      Preconditions.checkNotNull(applicationContext);
      Preconditions.checkNotNull(playerConfig);
      Preconditions.checkNotNull(licenseKeyHolder);
      Preconditions.checkNotNull(exPlayerConfig);
      // The three holder objects are made here, not by the caller, so each player scope owns its
      // own AndroidProvider, StoreHolder and MultiHolder for its whole life.
      return new PlayerComponentImpl(
          new AndroidProvider(),
          new StoreHolder(),
          new MultiHolder(),
          applicationContext,
          playerConfig,
          licenseKeyHolder,
          exPlayerConfig
      );
    }
  }

  /** Player-wide scope; its providers are shared by all playlist and source scopes. */
  private static final class PlayerComponentImpl implements CastPlayer {
    /**
     * Kept so that methods can hand this scope to child factories. It always refers to the same
     * object as this.
     */
    private final PlayerComponentImpl self = this;

    /**
     * Holds the caller's PlayerConfig wrapped as a Provider; every get() returns that same object.
     * Playlist and source scopes read this field directly.
     */
    private Provider playerConfig;

    /**
     * Wraps the application Context from create(...). The looper, preferences, asset and several
     * child-scope providers read it.
     */
    private Provider applicationContext;

    /**
     * Memoized per player scope and built from the androidProvider and the context, so every
     * handler derived from it shares one looper result.
     */
    private Provider looperProvider;

    private Provider handlerProvider;

    /**
     * Built from handlerProvider and passed to most providers in all three scopes, which makes its
     * single memoized instance the most widely shared object in the player scope.
     */
    private Provider httpProvider;

    private Provider threadingProvider;

    private Provider timeProvider;

    /**
     * Built from threadingProvider and timeProvider; the player engine, the player and several
     * playlist-scope providers receive it.
     */
    private Provider timelineProvider;

    /**
     * Built from the context and PlayerConfig, then passed to many providers in all three scopes,
     * so one instance serves every playlist and source of this player.
     */
    private Provider mediaCacheProvider;

    private Provider metricsProvider;

    /**
     * Passed both to player-scope providers and, through playerComponent, to many playlist and
     * source providers that take it as their first or second argument.
     */
    private Provider loggerProvider;

    /**
     * Holds the LicenseKeyHolder given to create(...), despite the field name.
     */
    private Provider playerOptionsProvider;

    private Provider errorProvider;

    private Provider mediaSourceProvider;

    private Provider playlistProvider;

    private Provider audioProvider;

    private Provider audioEngineProvider;

    private Provider surfaceProvider;

    /**
     * Memoized once here; scheduleProvider below is assigned the same Provider object.
     */
    private Provider windowProvider;

    /**
     * An alias of windowProvider, not a separate provider, so the player engine receives the very
     * instance windowProvider yields.
     */
    private Provider scheduleProvider;

    private Provider displayProvider;

    private Provider uiConfigProvider;

    /**
     * Passed to nearly every provider in the playlist and source scopes, so one engine instance
     * per player serves every playlist and source made from it.
     */
    private Provider playerEngineProvider;

    private Provider adapterProvider;

    private Provider loadProvider;

    private Provider queryProvider;

    private Provider timedMetadataProvider;

    private Provider cdnManagerProvider;

    private Provider eventDispatcherProvider;

    private Provider adaptationProvider;

    private Provider bufferProvider;

    private Provider loaderProvider;

    private Provider latencyProvider;

    private Provider previewProvider;

    private Provider sourceProvider;

    private Provider storeProvider;

    private Provider holderProvider;

    /**
     * The root of the object behind getPlayer(); assigned after all nineteen providers it takes.
     */
    private Provider playerProvider;

    /**
     * This and the fields after it are not taken by playerProvider; the playlist and source scopes
     * read them through their playerComponent reference.
     */
    private Provider timeSourceProvider;

    private Provider timingProvider;

    private Provider preferencesProvider;

    private Provider threadProvider;

    private Provider assetsProvider;

    private Provider timeshiftProvider;

    /**
     * The first call makes playerProvider build the player and every memoized dependency it needs;
     * later calls return that same instance, since the provider is wrapped in DoubleCheck.
     */
    @Override
    public Player getPlayer() {
      // The raw Provider is cast to Player; this relies on the factory behind playerProvider
      // producing a Player.
      return (Player)playerProvider.get();
    }

    /**
     * Private, so scopes can be built only through ComponentBuilder. All provider fields are set
     * before the constructor returns, so a child factory obtained later always sees a complete
     * player scope.
     */
    private PlayerComponentImpl(AndroidProvider androidProvider, StoreHolder storeHolder,
        MultiHolder multiHolder, Context applicationContextParam, PlayerConfig playerConfigParam,
        LicenseKeyHolder playerLicenceKeyHolderParam,
        ExoPlayerConfig exoPlayerConfigParam) {
      // Runs the whole wiring in one pass. getPlayer() and getPlaylistFactory() depend on the
      // fields it sets, so neither can be used on a partly built scope.
      initialize(androidProvider, storeHolder, multiHolder, applicationContextParam,
          playerConfigParam, playerLicenceKeyHolderParam, exoPlayerConfigParam);
    }

    /**
     * Returns a new factory on each call, but every factory is bound to this same player scope.
     * Two playlists created from different factories still share this player's memoized instances.
     */
    @Override
    public DashPlaylist.Factory getPlaylistFactory() {
      return new PlaylistComponentFactory(self);
    }

    /**
     * The order of assignments is a rule, not a style choice: a field passed to a factory is read
     * at that moment, so passing one before it is assigned would hand over null. Each provider
     * here appears only after everything it takes.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final AndroidProvider androidProvider, final StoreHolder storeHolder,
        final MultiHolder multiHolder, final Context applicationContextParam,
        final PlayerConfig playerConfigParam, final LicenseKeyHolder playerLicenceKeyHolderParam,
        final ExoPlayerConfig exoPlayerConfigParam) {
      // InstanceFactory wraps an existing object, so no DoubleCheck is needed: the same object
      // comes back on every get().
      this.playerConfig = InstanceFactory.create(playerConfigParam);
      this.applicationContext = InstanceFactory.create(applicationContextParam);
      // DoubleCheck defers the call to the wrapped factory until the first get() and then returns
      // the cached result, creating it at most once even when several threads call at the same
      // time.
      this.looperProvider = DoubleCheck.provider(
          LooperProvider.create(androidProvider, applicationContext));
      // Must follow looperProvider, which it takes as an input.
      this.handlerProvider = DoubleCheck.provider(
          HandlerProvider.create(androidProvider, looperProvider));
      // Takes handlerProvider, so it must come after it; every later provider that takes
      // httpProvider depends on this ordering.
      this.httpProvider = DoubleCheck.provider(EventEmitterProvider.createFactory(handlerProvider));
      // The factory here is a shared singleton obtained with getInstance(), but the DoubleCheck
      // wrapper still gives each player scope its own cached result.
      this.threadingProvider = DoubleCheck.provider(ModuleProvider.getInstance());
      // Built from the PlayerConfig provider alone, and feeds timelineProvider on the next step.
      this.timeProvider = DoubleCheck.provider(PlayerConfigProvider.create(playerConfig));
      // Combines threadingProvider and timeProvider, so both must already be assigned.
      this.timelineProvider = DoubleCheck.provider(
          StoreProviderFactory.create(threadingProvider, timeProvider)
      );
      // Built from the context and PlayerConfig providers only, which is why it can come this
      // early although much of the graph depends on it.
      this.mediaCacheProvider = DoubleCheck.provider(
          PlayerCoreFactory.fromProviders(applicationContext, playerConfig)
      );
      // Takes httpProvider as well as the context, so it must follow the httpProvider assignment
      // above.
      this.metricsProvider = DoubleCheck.provider(
          ErrorReporterFactory.create(applicationContext, httpProvider)
      );
      this.loggerProvider = DoubleCheck.provider(ScopeProvider2.getInstance());
      // Wraps the license key holder passed to create(...). Both mediaSourceProvider and the
      // playlist scope's licenseProvider read it.
      this.playerOptionsProvider = InstanceFactory.create(playerLicenceKeyHolderParam);
      // Built from loggerProvider; the playlist scope's licenseProvider reads it through
      // playerComponent.
      this.errorProvider = DoubleCheck.provider(ScopeFactory.createFactory(loggerProvider));
      // Takes six providers, all assigned above; moving this line earlier would pass nulls for
      // whichever of them were not yet set.
      this.mediaSourceProvider = DoubleCheck.provider(
          PermissionManagerFactory.createFactory(
              loggerProvider,
              httpProvider,
              playerOptionsProvider,
              mediaCacheProvider,
              metricsProvider,
              errorProvider
          )
      );
      // Depends only on timelineProvider; the playlist scope's bufferLevelProvider reads it as
      // playerComponent.playlistProvider.
      this.playlistProvider = DoubleCheck.provider(
          BufferSourceFactory.createFactory(timelineProvider)
      );
      // Feeds audioEngineProvider next and, in the playlist scope, the two quality providers.
      this.audioProvider = DoubleCheck.provider(
          AdaptiveTrackSelectionFactoryProvider.getInstance()
      );
      // The playlist and source scopes pass it on, for example to track-selection and subtitle
      // providers.
      this.audioEngineProvider = DoubleCheck.provider(
          CodecAwareTrackSelectorProvider.create(audioProvider));
      // Later passed to the buffer surface and buffer controller providers in the child scopes.
      this.surfaceProvider = DoubleCheck.provider(PlaybackEngineProvider.create());
      this.windowProvider = DoubleCheck.provider(TrackerProvider.getInstance());
      this.scheduleProvider = windowProvider;
      // Passed to the player engine and, in the source scope, to analyticsContextProvider.
      this.displayProvider = DoubleCheck.provider(BandwidthMeterProvider.getInstance());
      // Wraps the ExoPlayerConfig given to create(...); the player engine factory is its only
      // reader here.
      this.uiConfigProvider = InstanceFactory.create(exoPlayerConfigParam);
      // Written with its full package name because another PlaybackEngineFactory is imported from
      // the playback package. It takes eight providers, including the scheduleProvider alias.
      this.playerEngineProvider = DoubleCheck.provider(
          com.bitmovin.player.core.exoplayer.PlaybackEngineFactory.create(
              applicationContext,
              timelineProvider,
              loggerProvider,
              audioEngineProvider,
              surfaceProvider,
              scheduleProvider,
              displayProvider,
              uiConfigProvider
          )
      );
      this.adapterProvider = DoubleCheck.provider(ComponentProvider.getInstance());
      // Must follow adapterProvider, httpProvider and mediaCacheProvider, which are its inputs.
      this.loadProvider = DoubleCheck.provider(
          ClientFactory.createFactory(httpProvider, mediaCacheProvider, adapterProvider)
      );
      // Needs playerEngineProvider, so it must come after the engine wiring above.
      this.queryProvider = DoubleCheck.provider(
          MediaPlayerControllerFactory.createFactory(
              loggerProvider,
              timelineProvider,
              httpProvider,
              playerEngineProvider
          )
      );
      this.timedMetadataProvider = DoubleCheck.provider(DrmSessionCacheProvider.getInstance());
      // Built from the context and httpProvider, then passed to bufferProvider and to the playlist
      // scope's vrControllerProvider.
      this.cdnManagerProvider = DoubleCheck.provider(
          OfflineProvider.createFactory(applicationContext, httpProvider));
      this.eventDispatcherProvider = DoubleCheck.provider(VrRendererProvider.getInstance());
      // Wraps eventDispatcherProvider; both feed bufferProvider on the next step.
      this.adaptationProvider = DoubleCheck.provider(
          VrProvider.createFactory(eventDispatcherProvider));
      // The playlist scope's playbackComponentsProvider and vrControllerProvider read this same
      // instance.
      this.bufferProvider = DoubleCheck.provider(
          VrControllerProvider.createFactory(
              httpProvider,
              cdnManagerProvider,
              adaptationProvider
          )
      );
      // Built from httpProvider alone.
      this.loaderProvider = DoubleCheck.provider(ManifestProvider.create(httpProvider));
      this.latencyProvider = DoubleCheck.provider(LatencyProvider.createFactory(httpProvider));
      // Built from the StoreHolder made in ComponentBuilder, which ties this cached instance to
      // this player scope alone.
      this.previewProvider = DoubleCheck.provider(StoreHolderProvider.create(storeHolder));
      // This line and the next two all draw on one MultiHolder, so the three providers read state
      // from a single object owned by this player.
      this.sourceProvider = DoubleCheck.provider(MultiThirdProvider.create(multiHolder));
      // The playlist scope passes this same provider to playerApiProvider.
      this.storeProvider = DoubleCheck.provider(MultiSecondProvider.create(multiHolder));
      this.holderProvider = DoubleCheck.provider(MultiFirstProvider.create(multiHolder));
      // Assigned last among its inputs because it takes nineteen providers; nothing here is built
      // until getPlayer() first calls get().
      this.playerProvider = DoubleCheck.provider(
          AdPlayerProvider.createFactory(
              playerConfig,
              handlerProvider,
              httpProvider,
              timelineProvider,
              mediaCacheProvider,
              metricsProvider,
              mediaSourceProvider,
              playlistProvider,
              playerEngineProvider,
              loadProvider,
              queryProvider,
              timedMetadataProvider,
              bufferProvider,
              loaderProvider,
              latencyProvider,
              previewProvider,
              sourceProvider,
              storeProvider,
              holderProvider
          )
      );
      // The remaining assignments are never read by playerProvider; the child scopes read them
      // through their playerComponent field.
      this.timeSourceProvider = DoubleCheck.provider(TimeSourceProvider.getInstance());
      this.timingProvider = DoubleCheck.provider(ContextWrapperProvider.create(applicationContext));
      // Needs androidProvider and the context; licenseProvider in the playlist scope reads it.
      this.preferencesProvider = DoubleCheck.provider(
          PreferencesProvider.create(androidProvider, applicationContext)
      );
      // The source scope's bufferControllerProvider reads it.
      this.threadProvider = DoubleCheck.provider(TimelineProvider.getInstance());
      // The source scope's thumbnailLoaderProvider reads it.
      this.assetsProvider = DoubleCheck.provider(
          AssetManagerProvider.create(androidProvider, applicationContext));
      // Needs loadProvider, assigned earlier; the source scope's analyticsSourceProvider reads it.
      this.timeshiftProvider = DoubleCheck.provider(DashSourceFactory.createFactory(loadProvider));
    }
  }

  /** Playlist scope; created per playlist on top of the player scope. */
  private static final class PlaylistComponentImpl implements DashPlaylist {
    /**
     * Lets getFactory() hand this scope to a new SourceComponentFactory.
     */
    private final PlaylistComponentImpl self = this;

    /**
     * Parent scope whose provider fields are read directly. The parent completes initialize inside
     * its constructor, so these fields are all set before any playlist scope can exist.
     */
    private final PlayerComponentImpl playerComponent;

    private Provider playlistConfig;

    /**
     * Combines the player's PlayerConfig with this playlist's PlaylistConfig, so its cached value
     * is per playlist, not per player.
     */
    private Provider playerStateProvider3;

    /**
     * Built from the player's timelineProvider and playerStateProvider3; it feeds nearly every
     * other provider in this scope and, through the source scope, each source's streamProvider2.
     */
    private Provider streamErrorProvider;

    /**
     * Backs getPlaylist(); memoized, so any dependent that gets the registry from this provider
     * sees the same object as the caller of getPlaylist().
     */
    private Provider playlistControllerProvider3;

    /**
     * Read by most later providers here and by several source-scope providers, so all sources of
     * one playlist share its instance.
     */
    private Provider playlistStateProvider;

    private Provider mediaTrackSelectorProvider;

    private Provider playbackEngineProvider;

    private Provider bufferErrorProvider;

    private Provider streamStateProvider;

    private Provider sessionLayoutProvider;

    private Provider playbackSessionProvider;

    private Provider cdnStateProvider;

    private Provider detailsProvider;

    private Provider expressionProvider;

    private Provider localProviderFactoryProvider;

    private Provider dashFilterProvider;

    private Provider subtitleTrackProvider;

    private Provider observableHolderProvider;

    private Provider audioTrackProvider;

    private Provider playlistScopeProvider;

    private Provider playlistBindingProvider;

    private Provider stateTimeProvider;

    private Provider playbackMetricsProvider;

    private Provider latencyControllerProvider;

    private Provider vrControllerProvider;

    private Provider playbackComponentsProvider;

    private Provider licenseProvider;

    private Provider manifestControllerProvider;

    private Provider playbackStatsProvider;

    private Provider coreEventProvider;

    private Provider networkProvider2;

    private Provider timeNetworkProvider;

    private Provider playbackEventProvider;

    private Provider timeUpdateProvider;

    private Provider coreSourceProvider;

    private Provider manifestLoaderProvider;

    private Provider bufferLevelProvider;

    private Provider bufferSurfaceProvider;

    private Provider qualityProvider;

    private Provider drmProvider;

    private Provider mediaProvider;

    private Provider subtitleSelectionProvider;

    private Provider sessionControllerProvider;

    private Provider analyticsProvider;

    private Provider clockProvider2;

    private Provider subtitleProvider;

    private Provider coreConfigProvider;

    private Provider playerApiProvider;

    private Provider coreStateProvider;

    private Provider timingClockProvider;

    private Provider thumbnailProvider;

    private Provider dashThumbnailProvider;

    private Provider metadataProvider;

    /**
     * Private; reached only through PlaylistComponentFactory, which supplies a new ComponentHolder
     * and CoreComponents for each playlist.
     */
    private PlaylistComponentImpl(PlayerComponentImpl playerComponentParam,
        ComponentHolder componentHolderParam, CoreComponents coreComponentsParam,
        PlaylistConfig configParam) {
      // Must be set before initialize runs, because initialize reads playerComponent's fields;
      // reversing the two lines would throw a NullPointerException.
      this.playerComponent = playerComponentParam;
      initialize(componentHolderParam, coreComponentsParam, configParam);
    }

    /**
     * As in the player scope, each provider is assigned only after every provider it takes, since
     * a field passed before its assignment would be null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final ComponentHolder componentHolderParam,
        final CoreComponents coreComponentsParam, final PlaylistConfig configParam) {
      this.playlistConfig = InstanceFactory.create(configParam);
      this.playerStateProvider3 = DoubleCheck.provider(PlayerStateProvider.create(
          playerComponent.playerConfig, playlistConfig));
      // Written with its full package name because another SourceProviderFactory, from the time
      // package, is used further down.
      this.streamErrorProvider = DoubleCheck.provider(
          com.bitmovin.player.core.store.SourceProviderFactory.createFactory(playerComponent.timelineProvider, playerStateProvider3)
      );
      // Needs streamErrorProvider and the playlist config, so it follows both.
      this.playlistControllerProvider3 = DoubleCheck.provider(
          PlaylistControllerFactory.create(
              playerComponent.httpProvider,
              streamErrorProvider,
              playlistConfig
          )
      );
      // Takes the two providers just above, so it cannot move before them.
      this.playlistStateProvider = DoubleCheck.provider(
          PlaylistHolderFactory.createFactory(streamErrorProvider, playlistControllerProvider3)
      );
      this.mediaTrackSelectorProvider = DoubleCheck.provider(
          MediaTrackSelectorProvider.create(playerComponent.timelineProvider, playlistStateProvider)
      );
      // Mixes four player-scope providers with two from this scope, which is why it waits until
      // mediaTrackSelectorProvider is set.
      this.playbackEngineProvider = DoubleCheck.provider(
          RequestFactory.createFactory(
              playerComponent.httpProvider,
              playerComponent.applicationContext,
              playerComponent.playerConfig,
              playlistStateProvider,
              playerComponent.audioEngineProvider,
              mediaTrackSelectorProvider,
              playerComponent.playerEngineProvider
          )
      );
      this.bufferErrorProvider = DoubleCheck.provider(BufferProvider.createFactory(playlistStateProvider));
      // Takes five inputs, among them the player's timeSourceProvider, which the player scope
      // assigns after playerProvider for this use.
      this.streamStateProvider = DoubleCheck.provider(
          PlayerProviderFactory.create(
              streamErrorProvider,
              playerComponent.playerEngineProvider,
              playerComponent.timeSourceProvider,
              playerComponent.loggerProvider,
              playerComponent.playerConfig
          )
      );
      // Must follow bufferErrorProvider and streamStateProvider, both of which it takes.
      this.sessionLayoutProvider = DoubleCheck.provider(
          PlaybackProviderFactory.create(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playerComponent.httpProvider,
              playerComponent.mediaCacheProvider,
              bufferErrorProvider,
              playerComponent.playerEngineProvider,
              playerComponent.timeSourceProvider,
              streamStateProvider
          )
      );
      this.playbackSessionProvider = DoubleCheck.provider(
          TimeProviderFactory.createFactory(
              streamErrorProvider, playlistStateProvider, playerComponent.playerEngineProvider)
      );
      this.cdnStateProvider = DoubleCheck.provider(
          SessionProviderFactory.create(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playerComponent.playerConfig,
              playerComponent.httpProvider
          )
      );
      // Needs sessionLayoutProvider, so it comes after it.
      this.detailsProvider = DoubleCheck.provider(EventBusFactory.createFactory(
          streamErrorProvider, playlistStateProvider, sessionLayoutProvider)
      );
      this.expressionProvider = DoubleCheck.provider(
          TimeSourceFactory.createFactory(streamErrorProvider)
      );
      // Takes detailsProvider and expressionProvider, so those must be set first.
      this.localProviderFactoryProvider = DoubleCheck.provider(
          ScopedSessionFactory.fromProviders(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playerComponent.httpProvider,
              playerComponent.mediaCacheProvider,
              playerComponent.playerEngineProvider,
              playlistStateProvider,
              detailsProvider,
              expressionProvider
          )
      );
      // Combines the two session providers just set; the playback, session-controller and
      // manifest-loader providers take it later.
      this.dashFilterProvider = DoubleCheck.provider(
          ControllerProvider.create(
              localProviderFactoryProvider, sessionLayoutProvider));
      this.subtitleTrackProvider = DoubleCheck.provider(
          SubtitleSourceFactory.createFactory(
              streamErrorProvider, playerComponent.httpProvider, playerComponent.playerEngineProvider)
      );
      // One of the few playlist providers that reads the player's timingProvider, which is
      // assigned after playerProvider.
      this.observableHolderProvider = DoubleCheck.provider(
          QualityProvider.createFactory(
              playerComponent.httpProvider,
              playerComponent.timingProvider,
              playlistStateProvider,
              playerComponent.mediaCacheProvider,
              playerComponent.playerEngineProvider,
              playerComponent.audioEngineProvider,
              playerComponent.audioProvider,
              playerComponent.handlerProvider
          )
      );
      this.audioTrackProvider = DoubleCheck.provider(
          AudioQualityProvider.createFactory(
              playerComponent.httpProvider,
              playlistStateProvider,
              playerComponent.mediaCacheProvider,
              playerComponent.playerEngineProvider,
              playerComponent.audioEngineProvider,
              playerComponent.audioProvider,
              playerComponent.handlerProvider
          )
      );
      // Backed by the ComponentHolder created for this playlist, so its cached result stays within
      // this scope.
      this.playlistScopeProvider = DoubleCheck.provider(
          HolderFirstProvider.create(componentHolderParam));
      // Not wrapped in DoubleCheck, so each get() goes to the underlying factory instead of
      // returning a value cached by this scope.
      this.playlistBindingProvider = HolderSecondProvider.create(componentHolderParam);
      this.stateTimeProvider = DoubleCheck.provider(
          AdQualityProvider.createFactory(
              playerComponent.playerEngineProvider, playerComponent.timeSourceProvider));
      this.playbackMetricsProvider = DoubleCheck.provider(
          PlayerErrorMonitorFactory.create(
              playerComponent.metricsProvider,
              playerComponent.playerEngineProvider,
              playlistStateProvider
          )
      );
      this.latencyControllerProvider = DoubleCheck.provider(
          LatencyFactory.createFactory(sessionLayoutProvider));
      this.vrControllerProvider = DoubleCheck.provider(
          VrSourceProvider.createFactory(
              playerComponent.httpProvider,
              playlistStateProvider,
              playerComponent.cdnManagerProvider,
              playerComponent.bufferProvider,
              playerComponent.adaptationProvider
          )
      );
      // Takes nineteen providers, all assigned above, including bufferProvider and the engine
      // providers from the player scope.
      this.playbackComponentsProvider = DoubleCheck.provider(
          PlaybackControllerFactory.createFactory(
              streamErrorProvider,
              playerComponent.httpProvider,
              playerComponent.mediaCacheProvider,
              sessionLayoutProvider,
              playbackSessionProvider,
              cdnStateProvider,
              dashFilterProvider,
              subtitleTrackProvider,
              observableHolderProvider,
              audioTrackProvider,
              playlistScopeProvider,
              playlistBindingProvider,
              stateTimeProvider,
              playbackMetricsProvider,
              latencyControllerProvider,
              vrControllerProvider,
              playerComponent.bufferProvider,
              playerComponent.audioEngineProvider,
              playerComponent.playerEngineProvider
          )
      );
      // Reads the player's license key holder, error and preferences providers through
      // playerComponent.
      this.licenseProvider = DoubleCheck.provider(
          PreferenceStoreFactory.createFactory(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playerComponent.httpProvider,
              playerComponent.playerOptionsProvider,
              playerComponent.mediaCacheProvider,
              playerComponent.preferencesProvider,
              playerComponent.errorProvider,
              playerComponent.timeSourceProvider
          )
      );
      this.manifestControllerProvider = DoubleCheck.provider(
          StreamProvider.create(
              streamErrorProvider,
              playerComponent.playerEngineProvider,
              playerComponent.httpProvider,
              playlistStateProvider
          )
      );
      this.playbackStatsProvider = DoubleCheck.provider(
          SettingsFactory.create(
              streamErrorProvider, playerComponent.httpProvider, playerComponent.playerEngineProvider)
      );
      // The providers from CoreComponents are not wrapped in DoubleCheck, so repeated get() calls
      // are not cached by this scope.
      this.coreEventProvider = DrmProvider.create(coreComponentsParam);
      this.networkProvider2 = NetworkProvider2.create(coreComponentsParam);
      // Written with its full package name because another SourceProviderFactory, from the store
      // package, is used above. It takes networkProvider2, which must therefore be assigned first.
      this.timeNetworkProvider = DoubleCheck.provider(
          com.bitmovin.player.core.time.SourceProviderFactory.create(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playbackSessionProvider,
              networkProvider2
          )
      );
      // Must follow timeNetworkProvider and coreEventProvider, which it takes.
      this.playbackEventProvider = DoubleCheck.provider(
          SessionControllerFactory.create(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playerComponent.httpProvider,
              dashFilterProvider,
              coreEventProvider,
              timeNetworkProvider
          )
      );
      this.timeUpdateProvider = DoubleCheck.provider(
          TimeOffsetProvider.createFactory(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playerComponent.httpProvider,
              playlistStateProvider,
              playerComponent.playerEngineProvider,
              timeNetworkProvider
          )
      );
      // Another CoreComponents provider without DoubleCheck; manifestLoaderProvider and
      // playerApiProvider both take it.
      this.coreSourceProvider = SessionProvider.create(coreComponentsParam);
      this.manifestLoaderProvider = DoubleCheck.provider(
          PlaybackSessionProvider.create(
              streamErrorProvider,
              playlistControllerProvider3,
              playlistStateProvider,
              playerComponent.httpProvider,
              playbackEngineProvider,
              coreSourceProvider,
              dashFilterProvider,
              coreEventProvider
          )
      );
      this.bufferLevelProvider = DoubleCheck.provider(
          BufferRequestProvider.createFactory(playlistStateProvider, playerComponent.playlistProvider));
      this.bufferSurfaceProvider = DoubleCheck.provider(
          BufferStateProvider.createFactory(
              playerComponent.loggerProvider, streamErrorProvider, playerComponent.surfaceProvider));
      this.qualityProvider = DoubleCheck.provider(
          ComponentProviderFactory.fromProviders(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playerComponent.httpProvider,
              playlistStateProvider,
              playerComponent.playerEngineProvider
          )
      );
      this.drmProvider = DoubleCheck.provider(
          LoaderFactory.create(
              streamErrorProvider, playlistStateProvider, playerComponent.playerEngineProvider));
      this.mediaProvider = DoubleCheck.provider(
          MetadataProviderFactory.create(
              playerComponent.loggerProvider,
              streamErrorProvider,
              playlistStateProvider,
              playerComponent.httpProvider,
              playerComponent.playerEngineProvider
          )
      );
      // Takes subtitleTrackProvider, assigned earlier in this pass.
      this.subtitleSelectionProvider = DoubleCheck.provider(
          SubtitleSessionProvider.createFactory(
              streamErrorProvider, playerComponent.loggerProvider, subtitleTrackProvider));
      this.sessionControllerProvider = DoubleCheck.provider(
          PlaybackEventFactory.createFactory(
              streamErrorProvider,
              playlistStateProvider,
              playerComponent.loggerProvider,
              detailsProvider,
              expressionProvider,
              streamStateProvider
          )
      );
      // These four CoreComponents providers are not cached here, and they are assigned just before
      // playerApiProvider because it takes them.
      this.analyticsProvider = AnalyticsProvider.create(coreComponentsParam);
      this.clockProvider2 = ClockProvider2.create(coreComponentsParam);
      this.subtitleProvider = SubtitleProvider.create(coreComponentsParam);
      this.coreConfigProvider = LocaleProvider.create(coreComponentsParam);
      // Backs getSource(); takes twenty-seven providers, including the player's storeProvider, so
      // it is assigned only after all of them.
      this.playerApiProvider = DoubleCheck.provider(
          PlaylistFactory.createFactory(
              playlistConfig,
              streamErrorProvider,
              playerComponent.httpProvider,
              playlistControllerProvider3,
              playlistStateProvider,
              playbackEngineProvider,
              playbackComponentsProvider,
              licenseProvider,
              manifestControllerProvider,
              playbackStatsProvider,
              playbackEventProvider,
              timeUpdateProvider,
              manifestLoaderProvider,
              bufferLevelProvider,
              bufferSurfaceProvider,
              qualityProvider,
              drmProvider,
              mediaProvider,
              subtitleSelectionProvider,
              timeNetworkProvider,
              sessionControllerProvider,
              playerComponent.storeProvider,
              coreSourceProvider,
              analyticsProvider,
              clockProvider2,
              subtitleProvider,
              coreConfigProvider
          )
      );
      // Not read by playerApiProvider. This line and the ones after it feed the source scope,
      // which reads coreStateProvider, timingClockProvider, dashThumbnailProvider and
      // metadataProvider.
      this.coreStateProvider = ClockProvider.create(coreComponentsParam);
      this.timingClockProvider = DoubleCheck.provider(GeneratorProvider.getInstance());
      this.thumbnailProvider = DoubleCheck.provider(ThumbnailRepositoryProvider.getInstance());
      // Must follow thumbnailProvider, which is its only input.
      this.dashThumbnailProvider = DoubleCheck.provider(
          DashThumbnailProvider.createFactory(thumbnailProvider));
      // Draws only on player-scope providers, yet is cached per playlist, so each playlist gets
      // its own instance.
      this.metadataProvider = DoubleCheck.provider(
          DrmComponentProvider.createFactory(
              playerComponent.timedMetadataProvider,
              playerComponent.applicationContext,
              playerComponent.mediaCacheProvider,
              playerComponent.httpProvider
          )
      );
    }

    /**
     * Returns the memoized playlist controller cast to SourceRegistry; repeated calls on one
     * playlist return the same object.
     */
    @Override
    public SourceRegistry getPlaylist() {
      return (SourceRegistry)playlistControllerProvider3.get();
    }

    /**
     * The first call builds the object behind playerApiProvider and its dependencies within this
     * playlist; later calls return the cached instance.
     */
    @Override
    public PlayerApi getSource() {
      return (PlayerApi)playerApiProvider.get();
    }

    /**
     * Returns a new factory on each call, bound to both this playlist and its player. Sources made
     * from any of these factories share this playlist's cached instances.
     */
    @Override
    public PlaylistSourceHolder.Factory getFactory() {
      return new SourceComponentFactory(playerComponent, self);
    }
  }

  /** Source scope; created per source on top of the player and playlist scopes. */
  private static final class SourceComponentImpl implements PlaylistSourceHolder {
    /**
     * Unused in the shown methods; it always refers to this same object.
     */
    private final SourceComponentImpl self = this;

    /**
     * Parent scopes whose fields initialize reads directly; both are complete before a source
     * factory can be obtained.
     */
    private final PlayerComponentImpl playerComponent;

    private final PlaylistComponentImpl playlistComponent;

    /**
     * Wraps the source id string for providers that key their work by source.
     */
    private Provider sourceIdProvider;

    private Provider networkErrorProvider;

    /**
     * Built from the playlist's streamErrorProvider and this source's id-derived provider. Two
     * sources of one playlist share the playlist-level instance but each gets its own
     * streamProvider2.
     */
    private Provider streamProvider2;

    private Provider sourceEventEmitterProvider;

    private Provider sourceProvider2;

    private Provider loggerProvider2;

    private Provider componentProvider3;

    private Provider mediaHandlerProvider;

    private Provider errorReporterProvider;

    private Provider sourceStateProvider;

    private Provider mediaFormatProvider;

    private Provider subtitleSourceProvider;

    private Provider audioSourceProvider;

    private Provider videoFormatProvider;

    private Provider videoSourceProvider;

    private Provider mediaSourceProvider;

    private Provider drmSessionProvider;

    private Provider sourceBufferProvider;

    private Provider bufferControllerProvider;

    private Provider mediaTrackProvider;

    private Provider drmControllerProvider;

    private Provider thumbnailCacheProvider;

    private Provider thumbnailLoaderProvider;

    private Provider playlistInstanceProvider;

    private Provider spriteProvider;

    private Provider spriteLoaderProvider;

    private Provider tileProvider;

    private Provider segmentIndexProvider;

    private Provider dashSegmentProvider;

    private Provider thumbnailControllerProvider;

    private Provider timelineThirdProvider;

    private Provider timelineBaseProvider;

    private Provider timelineSecondProvider;

    private Provider timelineGroupProvider;

    private Provider analyticsContextProvider;

    private Provider analyticsSourceProvider;

    private Provider analyticsErrorProvider;

    private Provider mediaEventProvider;

    private Provider analyticsCollectorProvider;

    private Provider stateEventProvider;

    private Provider qualityEventProvider;

    private Provider qualitySourceProvider;

    private Provider castTimingProvider;

    private Provider castStateProvider;

    private Provider castSessionProvider;

    private Provider castControllerProvider;

    private Provider sourceTimeProvider;

    private Provider sourceMetadataProvider;

    private Provider drmSourceProvider;

    private Provider streamBufferProvider;

    private Provider bufferStreamProvider;

    private Provider mediaIdProvider;

    private Provider mediaPlaybackProvider;

    private Provider stateTrackProvider;

    private Provider subtitleEventProvider;

    private Provider subtitleRendererProvider;

    private Provider subtitleMetadataProvider;

    private Provider videoEventProvider;

    private Provider videoQualityProvider;

    private Provider videoTrackProvider;

    private Provider audioEventProvider;

    private Provider sourceComponentProvider;

    /**
     * Reads fields of both parent scopes, which the constructor assigns before calling this; as
     * elsewhere, each provider follows all of its inputs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final String sourceIdParam,
        final SourceEventEmitter sourceEventEmitterParam) {
      this.sourceIdProvider = InstanceFactory.create(sourceIdParam);
      // Derived from the source id alone, so it must come right after sourceIdProvider.
      this.networkErrorProvider = DoubleCheck.provider(
          StringProviderFactory.create(sourceIdProvider));
      // Must follow networkErrorProvider; most providers below take it.
      this.streamProvider2 = DoubleCheck.provider(
          SourceEntryFactory.createFactory(playlistComponent.streamErrorProvider, networkErrorProvider));
      // Wraps the emitter passed to the factory; sourceProvider2 pairs it with the player's
      // httpProvider.
      this.sourceEventEmitterProvider = InstanceFactory.create(sourceEventEmitterParam);
      this.sourceProvider2 = DoubleCheck.provider(
          SourceProvider.create(sourceEventEmitterProvider, playerComponent.httpProvider));
      // Takes streamProvider2 and sourceProvider2, so both must come first.
      this.loggerProvider2 = DoubleCheck.provider(
          TimeSyncFactory.createFactory(
              playerComponent.loggerProvider, streamProvider2, sourceProvider2));
      // Ties this source's id and providers to the playlist's shared playlistStateProvider.
      this.componentProvider3 = DoubleCheck.provider(
          SourceBindingFactory.createFactory(
              sourceIdProvider,
              sourceProvider2,
              streamProvider2,
              playlistComponent.playlistStateProvider
          )
      );
      this.mediaHandlerProvider = DoubleCheck.provider(
          TrackSelectionProvider.create(playerComponent.mediaCacheProvider));
      // Needs sourceProvider2; many later providers take it as an input.
      this.errorReporterProvider = DoubleCheck.provider(
          WarningReporterFactory.create(playerComponent.applicationContext, sourceProvider2));
      // Takes mediaHandlerProvider and errorReporterProvider, set on the lines above.
      this.sourceStateProvider = DoubleCheck.provider(
          SourceQualityProvider.createFactory(
              sourceIdProvider,
              playlistComponent.playlistStateProvider,
              mediaHandlerProvider,
              errorReporterProvider
          )
      );
      this.mediaFormatProvider = DoubleCheck.provider(PlayerListenerProvider.create());
      this.subtitleSourceProvider = DoubleCheck.provider(
          SubtitleSourceProvider.createFactory(
              playerComponent.playerConfig,
              sourceIdProvider,
              playlistComponent.playlistStateProvider,
              mediaFormatProvider
          )
      );
      this.audioSourceProvider = DoubleCheck.provider(
          AudioSourceProvider.createFactory(
              sourceIdProvider,
              playlistComponent.playlistStateProvider,
              mediaHandlerProvider,
              errorReporterProvider
          )
      );
      // Memoized once per source, then passed to videoSourceProvider, mediaTrackProvider and
      // sourceComponentProvider, which therefore share one instance.
      this.videoFormatProvider = DoubleCheck.provider(AudioTrackProvider.getInstance());
      this.videoSourceProvider = DoubleCheck.provider(
          AudioPlayerProvider.createFactory(
              sourceIdProvider,
              playlistComponent.playlistStateProvider,
              audioSourceProvider,
              errorReporterProvider,
              videoFormatProvider
          )
      );
      // Takes seven providers: four from this scope and the player's audio and engine providers.
      this.mediaSourceProvider = DoubleCheck.provider(
          TrackSelectorProvider.create(
              sourceIdProvider,
              streamProvider2,
              sourceStateProvider,
              subtitleSourceProvider,
              videoSourceProvider,
              playerComponent.audioEngineProvider,
              playerComponent.playerEngineProvider
          )
      );
      // Cached once per source and shared by sourceBufferProvider, analyticsSourceProvider and
      // sourceComponentProvider.
      this.drmSessionProvider = DoubleCheck.provider(
          WrapperFactory.create(playerComponent.mediaCacheProvider));
      this.sourceBufferProvider = DoubleCheck.provider(
          SourceLoaderProvider.createFactory(sourceIdProvider, streamProvider2, drmSessionProvider));
      // Reads the player's threadProvider, assigned in the player scope after playerProvider.
      this.bufferControllerProvider = DoubleCheck.provider(
          SourceSessionProvider.createFactory(
              sourceIdProvider,
              streamProvider2,
              playerComponent.loggerProvider,
              sourceBufferProvider,
              playerComponent.playerEngineProvider,
              sourceProvider2,
              playerComponent.threadProvider
          )
      );
      this.mediaTrackProvider = DoubleCheck.provider(
          VideoTrackProvider.create(sourceIdProvider, streamProvider2, videoFormatProvider));
      // Needs componentProvider3, mediaSourceProvider, bufferControllerProvider and
      // mediaTrackProvider, so it follows all four.
      this.drmControllerProvider = DoubleCheck.provider(
          MediaSourceFactory.create(
              sourceIdProvider,
              playerComponent.loggerProvider,
              streamProvider2,
              playerComponent.playerEngineProvider,
              componentProvider3,
              mediaSourceProvider,
              bufferControllerProvider,
              mediaTrackProvider
          )
      );
      this.thumbnailCacheProvider = DoubleCheck.provider(ThumbnailStoreProvider.getInstance());
      // Reads the player's assetsProvider.
      this.thumbnailLoaderProvider = DoubleCheck.provider(
          ThumbnailSourceProvider.createFactory(playerComponent.assetsProvider, playerComponent.loggerProvider));
      this.playlistInstanceProvider = DoubleCheck.provider(PlaylistProvider.getInstance());
      this.spriteProvider = DoubleCheck.provider(PlaylistComponentProvider.createFactory(playlistInstanceProvider));
      // Written with its full package name to avoid a clash with the SourceComponentFactory class
      // nested in this file.
      this.spriteLoaderProvider = DoubleCheck.provider(
          com.bitmovin.player.core.component.SourceComponentFactory.createFactory(thumbnailLoaderProvider, spriteProvider, errorReporterProvider));
      // Reads the playlist's timingClockProvider, so all sources of one playlist share that clock
      // instance.
      this.tileProvider = DoubleCheck.provider(
          ImageTimeProvider.createFactory(
              playerComponent.loggerProvider,
              thumbnailLoaderProvider,
              errorReporterProvider,
              playlistComponent.timingClockProvider
          )
      );
      // Cached per source and shared by dashSegmentProvider and analyticsSourceProvider.
      this.segmentIndexProvider = DoubleCheck.provider(DashEngineProvider.getInstance());
      this.dashSegmentProvider = DoubleCheck.provider(
          DashPeriodFactory.createFactory(segmentIndexProvider));
      // Takes fifteen providers from all three scopes, including the playlist's
      // dashThumbnailProvider and timingClockProvider.
      this.thumbnailControllerProvider = DoubleCheck.provider(
          ThumbnailSourceFactory.createFactory(
              sourceIdProvider,
              playerComponent.loggerProvider,
              streamProvider2,
              sourceProvider2,
              playlistComponent.playlistStateProvider,
              playerComponent.playerConfig,
              playerComponent.playerEngineProvider,
              playerComponent.timingProvider,
              errorReporterProvider,
              thumbnailCacheProvider,
              spriteLoaderProvider,
              tileProvider,
              playlistComponent.dashThumbnailProvider,
              playlistComponent.timingClockProvider,
              dashSegmentProvider
          )
      );
      // Each of the three is cached on its own and also combined in timelineGroupProvider, so
      // qualityEventProvider, qualitySourceProvider and castControllerProvider receive the very
      // instances that the group holds.
      this.timelineThirdProvider = DoubleCheck.provider(TimelineThirdProvider.create());
      this.timelineBaseProvider = DoubleCheck.provider(TimelineFirstProvider.create());
      this.timelineSecondProvider = DoubleCheck.provider(TimelineSecondProvider.create());
      this.timelineGroupProvider = DoubleCheck.provider(
          TimelineCombinedProvider.create(
              timelineThirdProvider, timelineBaseProvider, timelineSecondProvider));
      this.analyticsContextProvider = DoubleCheck.provider(
          DataSourceProvider.createFactory(
              playerComponent.applicationContext,
              playerComponent.mediaCacheProvider,
              playerComponent.displayProvider
          )
      );
      // Reads the player's timeshiftProvider alongside this source's drmSessionProvider and
      // segmentIndexProvider.
      this.analyticsSourceProvider = DoubleCheck.provider(
          DataSourceBinder.createFactory(
              playerComponent.mediaCacheProvider,
              playerComponent.timeshiftProvider,
              drmSessionProvider,
              segmentIndexProvider,
              sourceProvider2
          )
      );
      this.analyticsErrorProvider = DoubleCheck.provider(
          DataSourceHolder.createFactory(errorReporterProvider, playerComponent.playerEngineProvider));
      this.mediaEventProvider = DoubleCheck.provider(
          PlaylistLoaderProvider.create(sourceIdProvider, streamProvider2, sourceProvider2));
      // Needs the nine providers above, among them drmControllerProvider and the three analytics
      // providers.
      this.analyticsCollectorProvider = DoubleCheck.provider(
          DataSourceFactory.createFactory(
              sourceIdProvider,
              playerComponent.playerConfig,
              playerComponent.handlerProvider,
              playlistComponent.playlistStateProvider,
              drmControllerProvider,
              analyticsContextProvider,
              analyticsSourceProvider,
              analyticsErrorProvider,
              mediaEventProvider
          )
      );
      this.stateEventProvider = DoubleCheck.provider(
          QualityTrackProvider.createFactory(playerComponent.loggerProvider, streamProvider2, sourceProvider2));
      // Written with its full package name because SessionProviderFactory from the time package is
      // imported. It takes timelineSecondProvider.
      this.qualityEventProvider = DoubleCheck.provider(
          com.bitmovin.player.core.dash.SessionProviderFactory.fromProviders(
              playerComponent.loggerProvider,
              sourceIdProvider,
              streamProvider2,
              sourceProvider2,
              playerComponent.playerEngineProvider,
              timelineSecondProvider
          )
      );
      // Takes timelineThirdProvider, the same instance held by timelineGroupProvider.
      this.qualitySourceProvider = DoubleCheck.provider(
          NamedSessionProviderFactory.fromProviders(
              sourceIdProvider,
              playerComponent.loggerProvider,
              streamProvider2,
              sourceProvider2,
              playerComponent.playerEngineProvider,
              timelineThirdProvider
          )
      );
      this.castTimingProvider = DoubleCheck.provider(
          StatusFactory.createFactory(playlistComponent.timingClockProvider));
      this.castStateProvider = DoubleCheck.provider(MetadataProvider.getInstance());
      // Written with its full package name because LoaderFactory from the mediasource package is
      // imported.
      this.castSessionProvider = DoubleCheck.provider(
          com.bitmovin.player.core.metadata.LoaderFactory.createFactory(castTimingProvider, castStateProvider));
      // Takes timelineBaseProvider and castSessionProvider, so both must come first.
      this.castControllerProvider = DoubleCheck.provider(
          ControllerFactory.createFactory(
              sourceIdProvider,
              playerComponent.loggerProvider,
              streamProvider2,
              sourceProvider2,
              playerComponent.playerEngineProvider,
              timelineBaseProvider,
              castSessionProvider,
              errorReporterProvider
          )
      );
      this.sourceTimeProvider = DoubleCheck.provider(
          ProviderFactoryTwo.create(
              sourceIdProvider, streamProvider2, playerComponent.playerEngineProvider));
      this.sourceMetadataProvider = DoubleCheck.provider(
          DrmSourceProvider.createFactory(
              sourceIdProvider,
              playerComponent.loggerProvider,
              streamProvider2,
              sourceProvider2,
              playerComponent.playerEngineProvider
          )
      );
      // Reads the playlist's metadataProvider, which that scope assigns last.
      this.drmSourceProvider = DoubleCheck.provider(
          PlayerSourceFactory.create(
              sourceIdProvider,
              playerComponent.playerConfig,
              playlistComponent.streamErrorProvider,
              playlistComponent.playlistStateProvider,
              playlistComponent.metadataProvider,
              sourceProvider2
          )
      );
      // Reads the player's surfaceProvider; bufferStreamProvider on the next step takes it.
      this.streamBufferProvider = DoubleCheck.provider(
          BufferControllerFactory.createFactory(
              sourceIdProvider, streamProvider2, playerComponent.surfaceProvider));
      this.bufferStreamProvider = DoubleCheck.provider(
          BufferEventProvider.createFactory(streamProvider2, streamBufferProvider));
      this.mediaIdProvider = DoubleCheck.provider(
          TrackLoaderProvider2.create(sourceIdProvider, streamProvider2));
      this.mediaPlaybackProvider = DoubleCheck.provider(
          TrackLoaderProvider.create(
              sourceIdProvider,
              streamProvider2,
              mediaSourceProvider,
              playerComponent.playerEngineProvider
          )
      );
      this.stateTrackProvider = DoubleCheck.provider(
          QualityHolderProvider.createFactory(
              streamProvider2,
              sourceProvider2,
              playerComponent.audioEngineProvider,
              playerComponent.loggerProvider
          )
      );
      this.subtitleEventProvider = DoubleCheck.provider(
          SubtitleHolderProvider.createFactory(playerComponent.loggerProvider, streamProvider2, sourceProvider2));
      this.subtitleRendererProvider = DoubleCheck.provider(
          SubtitleTrackProvider.createFactory(
              streamProvider2,
              sourceProvider2,
              playerComponent.audioEngineProvider,
              playerComponent.loggerProvider
          )
      );
      this.subtitleMetadataProvider = DoubleCheck.provider(
          SubtitleCueProvider.createFactory(
              sourceIdProvider, streamProvider2, playerComponent.loggerProvider));
      this.videoEventProvider = DoubleCheck.provider(
          AudioCueProvider.createFactory(playerComponent.loggerProvider, streamProvider2, sourceProvider2));
      this.videoQualityProvider = DoubleCheck.provider(
          AudioSourceHolder.createFactory(playerComponent.loggerProvider, streamProvider2, sourceProvider2));
      this.videoTrackProvider = DoubleCheck.provider(
          AudioTrackHolder.createFactory(
              streamProvider2, playerComponent.audioEngineProvider, playerComponent.loggerProvider));
      this.audioEventProvider = DoubleCheck.provider(
          AudioQualityHolder.createFactory(
              sourceIdProvider, streamProvider2, playerComponent.loggerProvider));
      // Backs getSource(); it takes thirty providers, including the playlist's coreStateProvider,
      // so it must be the last assignment in this pass.
      this.sourceComponentProvider = DoubleCheck.provider(
          PlayerComponentsFactory.fromProviders(
              playerComponent.playerEngineProvider,
              streamProvider2,
              playlistComponent.coreStateProvider,
              loggerProvider2,
              drmControllerProvider,
              thumbnailControllerProvider,
              timelineGroupProvider,
              analyticsCollectorProvider,
              stateEventProvider,
              qualityEventProvider,
              qualitySourceProvider,
              castControllerProvider,
              sourceTimeProvider,
              sourceMetadataProvider,
              drmSourceProvider,
              drmSessionProvider,
              bufferStreamProvider,
              mediaEventProvider,
              mediaIdProvider,
              mediaPlaybackProvider,
              stateTrackProvider,
              subtitleEventProvider,
              subtitleRendererProvider,
              subtitleMetadataProvider,
              videoFormatProvider,
              videoEventProvider,
              videoQualityProvider,
              videoTrackProvider,
              audioEventProvider,
              errorReporterProvider
          )
      );
    }

    /**
     * Private; reached only through SourceComponentFactory.create, which has already rejected a
     * null id or emitter.
     */
    private SourceComponentImpl(PlayerComponentImpl playerComponentParam,
        PlaylistComponentImpl playlistComponentParam, String sourceIdParam,
        SourceEventEmitter sourceEventEmitterParam) {
      // Both parent references must be set before initialize, which reads their fields.
      this.playerComponent = playerComponentParam;
      this.playlistComponent = playlistComponentParam;
      initialize(sourceIdParam, sourceEventEmitterParam);
    }

    /**
     * The first call builds the source object and every cached dependency in this source scope;
     * later calls return the same instance.
     */
    @Override
    public SourceComponent getSource() {
      return (SourceComponent)sourceComponentProvider.get();
    }
  }

  /**
   * Bound to one player scope and one playlist scope; every create builds a separate source scope
   * on top of them.
   */
  private static final class SourceComponentFactory implements PlaylistSourceHolder.Factory {
    private final PlayerComponentImpl playerComponent;

    private final PlaylistComponentImpl playlistComponent;

    /**
     * No lookup by id is done, so calling twice with the same id yields two independent source
     * scopes with separate cached instances.
     */
    @Override
    public PlaylistSourceHolder create(String sourceIdParam,
        SourceEventEmitter sourceEventEmitterParam) {
      // Null checks come first, so a missing id or emitter throws a NullPointerException before
      // any wiring starts.
      Preconditions.checkNotNull(sourceIdParam);
      Preconditions.checkNotNull(sourceEventEmitterParam);
      return new SourceComponentImpl(
          playerComponent,
          playlistComponent,
          sourceIdParam,
          sourceEventEmitterParam
      );
    }

    /**
     * Private; only getFactory() in the playlist scope creates it.
     */
    private SourceComponentFactory(PlayerComponentImpl playerComponentParam,
        PlaylistComponentImpl playlistComponentParam) {
      this.playerComponent = playerComponentParam;
      this.playlistComponent = playlistComponentParam;
    }
  }

  /**
   * Bound to one player scope; each create builds a new playlist scope on top of it.
   */
  private static final class PlaylistComponentFactory implements DashPlaylist.Factory {
    private final PlayerComponentImpl playerComponent;

    /**
     * Each call makes a fresh ComponentHolder and CoreComponents, so no two playlists share those
     * holders or the providers built from them.
     */
    @Override
    public DashPlaylist create(PlaylistConfig configParam) {
      // A null config throws a NullPointerException here, before the playlist scope is built.
      Preconditions.checkNotNull(configParam);
      return new PlaylistComponentImpl(
          playerComponent,
          new ComponentHolder(),
          new CoreComponents(),
          configParam
      );
    }

    /**
     * Private; only getPlaylistFactory() in the player scope creates it.
     */
    private PlaylistComponentFactory(PlayerComponentImpl playerComponentParam) {
      this.playerComponent = playerComponentParam;
    }
  }
}
