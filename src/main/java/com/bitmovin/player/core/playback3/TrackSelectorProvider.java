package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.audio.AudioTrackMapper;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.quality.VideoQualityMapper;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import com.bitmovin.player.core.subtitle.SubtitleTrackTranslator;

/**
 * Each get() builds a new PeriodTracksHandler, and no instance is kept.
 */
public final class TrackSelectorProvider implements k7.b_2 {
   private final l7.a_2 trackId;
   private final l7.a_2 trackRegistry;
   private final l7.a_2 qualitySelector;
   private final l7.a_2 formatProvider;
   private final l7.a_2 audioSelector;
   private final l7.a_2 eventDispatcher;
   private final l7.a_2 playbackEngine;

   /**
    * Providers are read by position: String id, ExtendedPlayerState, VideoQualityMapper,
    * SubtitleTrackTranslator, AudioTrackMapper, CodecAwareTrackSelector, ExoPlayerWrapper. The
    * casts in get(), not the field names, decide each role, so formatProvider yields the subtitle
    * translator and eventDispatcher the track selector.
    */
   public TrackSelectorProvider(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3, l7.a_2 provider4, l7.a_2 provider5, l7.a_2 provider6, l7.a_2 provider7) {
      this.trackId = provider;
      this.trackRegistry = provider2;
      this.qualitySelector = provider3;
      this.formatProvider = provider4;
      this.audioSelector = provider5;
      this.eventDispatcher = provider6;
      this.playbackEngine = provider7;
   }

   public static TrackSelectorProvider create(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3, l7.a_2 provider4, l7.a_2 provider5, l7.a_2 provider6, l7.a_2 provider7) {
      return new TrackSelectorProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7);
   }

   public static PeriodTracksHandler newInstance(String str, ExtendedPlayerState extendedPlayerState, VideoQualityMapper videoQualityMapper, SubtitleTrackTranslator subtitleTrackTranslator, AudioTrackMapper audioTrackMapper, CodecAwareTrackSelector codecAwareTrackSelector, ExoPlayerWrapper exoPlayerWrapper) {
      return new PeriodTracksHandler(str, extendedPlayerState, videoQualityMapper, subtitleTrackTranslator, audioTrackMapper, codecAwareTrackSelector, exoPlayerWrapper);
   }

   @Override
   public PeriodTracksHandler get() {
      // A provider of the wrong type fails here with ClassCastException.
      return newInstance((String)this.trackId.get(), (ExtendedPlayerState)this.trackRegistry.get(), (VideoQualityMapper)this.qualitySelector.get(), (SubtitleTrackTranslator)this.formatProvider.get(), (AudioTrackMapper)this.audioSelector.get(), (CodecAwareTrackSelector)this.eventDispatcher.get(), (ExoPlayerWrapper)this.playbackEngine.get());
   }


}
