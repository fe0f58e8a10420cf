/*
 * Supplies a scope provider built by ScopeProvider.create, with no arguments.
 */
package com.bitmovin.player.core.di2

import com.bitmovin.player.base.internal.util.ScopeProvider

internal abstract class ScopeProviderFactory {

    companion object {
        fun createScopeProvider() = ScopeProvider.create()
    }
}
