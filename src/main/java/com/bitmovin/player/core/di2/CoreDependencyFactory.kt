/*
 * Obtains the Cast context for the player by delegating creation to the given component factory
 * with the app context.
 */
package com.bitmovin.player.core.di2

import android.content.Context
import com.bitmovin.player.core.runtime.ComponentFactory
import com.google.android.gms.cast.framework.CastContext

internal abstract class CoreDependencyFactory {

    companion object {
        fun createDependencies(
            dependencyCreator: ComponentFactory,
            context: Context
        ): CastContext = dependencyCreator.createCastContext(context)
    }
}
