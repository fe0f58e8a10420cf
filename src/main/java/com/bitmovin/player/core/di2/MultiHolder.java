/*
 * Holder for three cast-related objects, each read by its own factory: getStreamManager by
 * MultiFirstProvider, getCacheStore by MultiSecondProvider and getBufferPolicy by
 * MultiThirdProvider.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.RemoteVolumeProcessingService;
import com.bitmovin.player.core.cast.CastRemoteControlApi;
import com.bitmovin.player.core.cast.CastSessionManager;

public final class MultiHolder {
    public final CastSessionManager getStreamManager() {
        return null;
    }

    public final CastRemoteControlApi getCacheStore() {
        return null;
    }

    public final RemoteVolumeProcessingService getBufferPolicy() {
        return null;
    }
}
