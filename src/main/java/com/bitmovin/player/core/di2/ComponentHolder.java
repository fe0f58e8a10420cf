/*
 * Holder that HolderFirstProvider and HolderSecondProvider read: getSettings yields an AdPlayer
 * and getOptions a VolumeSyncController.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads.AdPlayer;
import com.bitmovin.player.core.ads2.VolumeSyncController;

public final class ComponentHolder {
    public final AdPlayer getSettings() {
        return null;
    }

    public final VolumeSyncController getOptions() {
        return null;
    }
}
