/*
 * Disposable interface for driving playback: play and pause, playback speed, seeking and time
 * shifting, with variants that take a notify flag, an InternalSource target or a SeekMode, plus a
 * live check and release.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.SeekMode;
import com.bitmovin.player.base.internal.Disposable;

public interface PlaybackControls extends Disposable {
    void applyPlaybackSpeed(float playbackSpeed);

    float getPlaybackSpeed();

    boolean isLive();

    void pause();

    void play();

    void release();

    void seekAndNotify(double timeSeconds, boolean emitChanges);

    void seekToPosition(InternalSource internalSource, double position);

    void seek(double position);

    void timeShift(double position);

    /**
     * The number of video frames dropped so far.
     */
    int getQueueSize();

    void seekWithMode(SeekMode mode);

    void setPlaybackSpeed(float speed);

    void timeShiftAndNotify(double offsetSeconds, boolean emitChanges);
}
