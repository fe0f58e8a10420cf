/*
 * A Dagger factory that builds a PeriodTracksHandler from seven injected providers. get() reads
 * each provider, casts each value to the matching parameter type, and passes the values to
 * newInstance, which only calls the constructor. Providers are kept by position from create()
 * through the constructor, and get() relies on that order.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.audio.AudioTrackMapper;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.quality.VideoQualityMapper;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import com.bitmovin.player.core.subtitle.SubtitleTrackTranslator;

public final class TrackSelectorProvider implements dagger.internal.Factory {
   /**
    * Mapping used by get(): trackId gives the String source id, trackRegistry the
    * ExtendedPlayerState, qualitySelector the VideoQualityMapper, formatProvider the
    * SubtitleTrackTranslator, audioSelector the AudioTrackMapper, eventDispatcher the
    * CodecAwareTrackSelector and playbackEngine the ExoPlayerWrapper.
    */
   private final javax.inject.Provider trackId;
   private final javax.inject.Provider trackRegistry;
   private final javax.inject.Provider qualitySelector;
   private final javax.inject.Provider formatProvider;
   private final javax.inject.Provider audioSelector;
   private final javax.inject.Provider eventDispatcher;
   private final javax.inject.Provider playbackEngine;

   public TrackSelectorProvider(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7) {
      this.trackId = provider;
      this.trackRegistry = provider2;
      this.qualitySelector = provider3;
      this.formatProvider = provider4;
      this.audioSelector = provider5;
      this.eventDispatcher = provider6;
      this.playbackEngine = provider7;
   }

   public static TrackSelectorProvider create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7) {
      return new TrackSelectorProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7);
   }

   /**
    * Builds the handler from ready values without providers.
    */
   public static PeriodTracksHandler newInstance(String sourceId, ExtendedPlayerState extendedPlayerState, VideoQualityMapper videoQualityMapper, SubtitleTrackTranslator subtitleTrackTranslator, AudioTrackMapper audioTrackMapper, CodecAwareTrackSelector codecAwareTrackSelector, ExoPlayerWrapper exoPlayerWrapper) {
      return new PeriodTracksHandler(sourceId, extendedPlayerState, videoQualityMapper, subtitleTrackTranslator, audioTrackMapper, codecAwareTrackSelector, exoPlayerWrapper);
   }

   @Override
   public PeriodTracksHandler get() {
      // Each call reads all seven providers and builds a new handler. An unexpected provider type
      // throws ClassCastException at this line.
      return newInstance((String)this.trackId.get(), (ExtendedPlayerState)this.trackRegistry.get(), (VideoQualityMapper)this.qualitySelector.get(), (SubtitleTrackTranslator)this.formatProvider.get(), (AudioTrackMapper)this.audioSelector.get(), (CodecAwareTrackSelector)this.eventDispatcher.get(), (ExoPlayerWrapper)this.playbackEngine.get());
   }


}
