/*
 * Declares the player operations the rest of the code works through. These cover listener
 * registration in add/remove pairs, media source setup followed by prepare, and playback control
 * such as seeking, play-when-ready, repeat mode, volume and stop. It also covers video surface
 * wiring and state queries such as position, duration, formats, renderers and track selections.
 * Callers depend on this interface rather than on a concrete player type.
 */
package com.bitmovin.player.core.exoplayer;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.trackselection.TrackSelectionArray;
import androidx.media3.exoplayer.video.VideoFrameMetadataListener;

import java.util.List;

import com.bitmovin.player.core.metadata2.MetadataDecodedCallback;

public interface ExoPlayerWrapper {
    void addAnalyticsListener(AnalyticsListener analyticsListener);

    void addListener(Player.Listener listener);

    void addMediaSource(int index, MediaSource mediaSource);

    Renderer[] getRenderers();

    Format getAudioFormat();

    long getBufferedPosition();

    long getCurrentPosition();

    Timeline getCurrentTimeline();

    TrackSelectionArray getCurrentTrackSelections();

    long getDuration();

    boolean getPlayWhenReady();

    Looper getPlaybackLooper();

    PlaybackParameters getPlaybackParameters();

    int getPlaybackState();

    int getRendererCount();

    /**
     * index selects a renderer and is expected in the range 0 to getRendererCount() minus one.
     */
    int getRendererType(int index);

    Format getVideoFormat();

    boolean isCurrentWindowLive();

    void prepare();

    void release();

    /**
     * Counterpart of addAnalyticsListener; pass the same listener instance that was added.
     */
    void removeAnalyticsListener(AnalyticsListener analyticsListener);

    void removeListener(Player.Listener listener);

    /**
     * One overload names a media item by index together with a position in milliseconds; the other
     * takes only a position.
     */
    void seekTo(int mediaItemIndex, long positionMs);

    void seekTo(long positionMs);

    /**
     * The wildcard lets callers pass a list of any MediaSource subtype; resetPosition is supplied
     * alongside the whole list.
     */
    void setMediaSources(List<? extends MediaSource> mediaSources, boolean resetPosition);

    void setPlayWhenReady(boolean playWhenReady);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    void setRepeatMode(int repeatMode);

    void setSeekParameters(SeekParameters seekParameters);

    void setVideoFrameMetadataListener(VideoFrameMetadataListener listener);

    void setVideoSurface(Surface surface);

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void setVolume(float volume);

    void stop();

    void removeMetadataListener(MetadataDecodedCallback listener);

    /**
     * Metadata callbacks are set one at a time, not added, unlike the listener pairs above;
     * removeMetadataListener takes the same MetadataDecodedCallback back.
     */
    void setMetadataListener(MetadataDecodedCallback listener);

    /**
     * Track listeners of type y7.a_2 are registered with addTrackListener and dropped here with
     * the same instance.
     */
    void removeTrackListener(y7.a_2 listener);

    void addTrackListener(y7.a_2 trackListener);
}
