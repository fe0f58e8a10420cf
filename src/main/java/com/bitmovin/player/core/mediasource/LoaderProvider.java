/*
 * A media3 DrmSessionManagerProvider that re-declares the per-MediaItem get and adds getLoader,
 * which returns a DrmSessionManager without taking a media item.
 */
package com.bitmovin.player.core.mediasource;

import androidx.media3.common.MediaItem;

public interface LoaderProvider extends androidx.media3.exoplayer.drm.DrmSessionManagerProvider {
    androidx.media3.exoplayer.drm.DrmSessionManager getLoader();

    @Override
    androidx.media3.exoplayer.drm.DrmSessionManager get(MediaItem id);
}
