/*
 * Disposable player-facing interface. It combines state queries such as current time, duration,
 * time shift, qualities, frame statistics and time offsets; accessors for the buffer, low-latency
 * and VR APIs; and commands for playback, seeking, time shifting, ads, preloading, reloading and
 * capping the video bitrate.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.base.internal.Disposable;

public interface PlayerApi extends Disposable {
    AudioQuality getAudioQuality();

    BufferApi getBuffer();

    double getCurrentTime();

    float getCurrentVideoFrameRate();

    int getDroppedVideoFrames();

    /**
     * Unlike the other time getters, duration is a boxed Double, so callers must handle null.
     */
    Double getDurationOrNull();

    com.bitmovin.player.core.factory.PlaylistController getMediaState();

    LowLatencyApi getLowLatency();

    double getMaxTimeShift();

    float getPlaybackSpeed();

    double getPlaybackTimeOffsetToAbsoluteTime();

    double getPlaybackTimeOffsetToRelativeTime();

    InternalSource getSource();

    double getTimeShift();

    VrApi getVr();

    VideoQuality getVideoQuality();

    boolean isAd();

    boolean isPaused();

    boolean isPlaying();

    boolean isStalled();

    void pause();

    void play();

    void preload();

    void reload();

    void scheduleAd(AdItem adItem);

    void seek(double time);

    /**
     * The cap is given in bits per second.
     */
    void setMaxSelectableVideoBitrate(int bitsPerSecond);

    void setPlaybackSpeed(float speed);

    void skipAd();

    void timeShift(double offset);
}
