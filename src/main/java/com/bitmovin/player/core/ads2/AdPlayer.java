/*
 * Disposable interface for an ad player. It exposes current time and duration as doubles,
 * playback-state queries, scheduling of an AdItem, transport and mute controls, and an int volume
 * setter.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.base.internal.Disposable;

public interface AdPlayer extends Disposable {

    double getCurrentTime();
    double getDuration();
    boolean isAd();
    boolean isPaused();
    boolean isPlaying();
    boolean isLoaded();

    void scheduleAd(AdItem adItem);

    void play();
    void pause();
    void mute();
    void unmute();
    void skipAd();
    void setVolume(final int volume);
}
