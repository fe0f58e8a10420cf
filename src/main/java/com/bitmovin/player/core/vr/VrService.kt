package com.bitmovin.player.core.vr

import com.bitmovin.player.base.internal.Disposable

/**
 * Keeps the VR renderer in step with the playing source for the player's lifetime.
 */
internal interface VrService : Disposable
