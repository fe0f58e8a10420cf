package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.state.ExtendedPlayerState;

/**
 * Each get() builds a new TrackSelectionController from the source id String (first provider) and
 * ExtendedPlayerState (second). create() must receive them in that order.
 */
public final class TrackLoaderProvider2 implements k7.b_2 {
   private final l7.a_2 sourceId;
   private final l7.a_2 trackRegistry;

   public TrackLoaderProvider2(l7.a_2 provider, l7.a_2 provider2) {
      this.sourceId = provider;
      this.trackRegistry = provider2;
   }

   public static TrackLoaderProvider2 create(l7.a_2 provider, l7.a_2 provider2) {
      return new TrackLoaderProvider2(provider, provider2);
   }

   public static TrackSelectionController newInstance(String str, ExtendedPlayerState extendedPlayerState) {
      return new TrackSelectionController(str, extendedPlayerState);
   }

   @Override
   public TrackSelectionController get() {
      return newInstance((String)this.sourceId.get(), (ExtendedPlayerState)this.trackRegistry.get());
   }


}
