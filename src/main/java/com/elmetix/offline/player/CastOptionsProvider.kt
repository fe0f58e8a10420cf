package com.elmetix.offline.player

import android.content.Context
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * The cast framework's options, named in the manifest: the receiver application that
 * BitmovinCastManager was initialized with.
 */
class CastOptionsProvider : OptionsProvider {
    /**
     * BitmovinCastManager must be initialized before the cast framework first asks for options,
     * since the receiver id comes from its instance.
     */
    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder()
            .setReceiverApplicationId(BitmovinCastManager.getInstance().applicationId)
            .build()

    /**
     * Null means no session providers besides the default cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
