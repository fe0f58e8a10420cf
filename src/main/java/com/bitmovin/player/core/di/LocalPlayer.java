/*
 * Declares a PlayerRoot subtype whose nested Factory builds it from an Android Context, a player
 * config, a license key holder and an ExoPlayer config.
 */
package com.bitmovin.player.core.di;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.playback.LicenseKeyHolder;

public interface LocalPlayer extends PlayerRoot {

    public interface Factory {
        LocalPlayer create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig);
    }
}
