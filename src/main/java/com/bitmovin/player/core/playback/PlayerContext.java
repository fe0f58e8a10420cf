package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistOptions;

/**
 * Exposes player-wide configuration and environment values, and is consumed by CastPlayer and
 * PlaybackController.
 */
public interface PlayerContext {
    PlayerConfig getMaxBitrate();

    void setPlaylistOptions(PlaylistOptions playlistOptions);

    /**
     * A value that identifies the current session.
     */
    String getSessionId();

    double getBufferLength();

    String getUserAgent();

    String getDeviceModel();

    String getPlatformVersion();

    /**
     * Returned as a double, the same numeric type TimeUtils compares against.
     */
    double getStartupTimestamp();

    String getPackageName();

    String getSdkVersion();

    double getTimeShift();

    int getPlaylistCount();

    PlaylistOptions getSourceUrl();
}
