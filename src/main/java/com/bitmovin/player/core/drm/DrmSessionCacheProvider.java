package com.bitmovin.player.core.drm;

import dagger.internal.Factory;

/**
 * Stateless; each create() makes a new, empty DrmSessionManagerCache. The player scope memoizes it, so all
 * playlists of one player share their DRM session managers.
 */
public final class DrmSessionCacheProvider implements Factory<DrmSessionManagerCache> {
    /**
     * The holder class defers creating the factory until getInstance() is first called; JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final DrmSessionCacheProvider INSTANCE = new DrmSessionCacheProvider();
    }

    public static DrmSessionCacheProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public DrmSessionManagerCache get() {
        return create();
    }

    /**
     * Nothing is cached here; every call returns a distinct cache.
     */
    public static DrmSessionManagerCache create() {
        return new DrmSessionManagerCache();
    }
}
