/*
 * A Dagger factory that builds a TrackSelectionController from a String source id and an
 * ExtendedPlayerState, taken from two providers in that order.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.state.ExtendedPlayerState;

public final class TrackLoaderProvider2 implements dagger.internal.Factory {
   private final javax.inject.Provider sourceId;
   private final javax.inject.Provider trackRegistry;

   public TrackLoaderProvider2(javax.inject.Provider provider, javax.inject.Provider provider2) {
      this.sourceId = provider;
      this.trackRegistry = provider2;
   }

   public static TrackLoaderProvider2 create(javax.inject.Provider provider, javax.inject.Provider provider2) {
      return new TrackLoaderProvider2(provider, provider2);
   }

   public static TrackSelectionController newInstance(String sourceId, ExtendedPlayerState extendedPlayerState) {
      return new TrackSelectionController(sourceId, extendedPlayerState);
   }

   @Override
   public TrackSelectionController get() {
      // Each call reads both providers and builds a new controller; a wrong provider type throws
      // ClassCastException here.
      return newInstance((String)this.sourceId.get(), (ExtendedPlayerState)this.trackRegistry.get());
   }


}
