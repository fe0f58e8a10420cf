/*
 * Declares the root contract of a player graph. A Factory builds a root from a context and
 * configs, and the root then hands out the Player and a factory for playlist holders.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.playback.LicenseKeyHolder;

public interface PlayerRoot {

    public interface Factory {
        PlayerRoot create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig);
    }

    Player getPlayer();

    PlaylistHolder.Factory getPlaylistFactory();
}
