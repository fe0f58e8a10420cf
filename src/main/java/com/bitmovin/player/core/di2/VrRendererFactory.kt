/*
 * Always supplies no VR renderer, so callers receive null.
 */
package com.bitmovin.player.core.di2

import com.bitmovin.player.api.vr.VrRenderer

internal abstract class VrRendererFactory {

    companion object {
        fun createVrRenderer(): VrRenderer? = null
    }
}
