package com.bitmovin.player.core.drm

import com.bitmovin.player.base.internal.Disposable

/**
 * The per-source DRM service: watches the source's content for DRM data while the source lives
 * and stops when the source is disposed.
 */
internal interface DrmService : Disposable
