/*
 * Contract for a listener that is handed a RemoteMediaClient via attachClient, with reset() as its
 * counterpart.
 */
package com.bitmovin.player.core.cast;

public interface CastMediaListener {
    void attachClient(com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient);

    void reset();
}
