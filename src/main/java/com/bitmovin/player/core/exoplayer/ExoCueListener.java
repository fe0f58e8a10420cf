/*
 * An abstract Player.Listener that gives seven player callbacks empty bodies, so a subclass
 * overrides only the events it reacts to and ignores the rest.
 */
package com.bitmovin.player.core.exoplayer;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

/**
 * Every method shown has a body, yet the class is abstract, so only a subclass can be
 * instantiated.
 */
public abstract class ExoCueListener implements Player.Listener {
   @Override
   public void onLoadingChanged(boolean isLoading) {
   }

   @Override
   public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
   }

   @Override
   public void onPlayerError(PlaybackException error) {
   }

   @Override
   public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
   }

   @Override
   public void onPositionDiscontinuity(int reason) {
   }

   @Override
   public void onRepeatModeChanged(int repeatMode) {
   }

   @Override
   public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
   }

}
