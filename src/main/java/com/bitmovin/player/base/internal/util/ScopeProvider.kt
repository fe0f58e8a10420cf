package com.bitmovin.player.base.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The dispatchers the player's coroutines run on.
 */
class ScopeDispatchers(
    val main: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val default: CoroutineDispatcher,
)

/**
 * Creates the coroutine scopes of the player's components; each scope has its own job, so
 * cancelling one leaves the others running.
 */
interface ScopeProvider {
    val dispatchers: ScopeDispatchers

    fun createMainScope(name: String? = null): CoroutineScope

    companion object {
        @JvmStatic
        fun create(): ScopeProvider = DefaultScopeProvider(
            ScopeDispatchers(kotlinx.coroutines.Dispatchers.Main, kotlinx.coroutines.Dispatchers.IO, kotlinx.coroutines.Dispatchers.Default),
        )
    }
}

private class DefaultScopeProvider(
    override val dispatchers: ScopeDispatchers,
) : ScopeProvider {
    override fun createMainScope(name: String?): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling its siblings or the scope, and each
        // call makes a new job, so scopes never share one.
        val context = SupervisorJob() + dispatchers.main
        // A coroutine name is added only when one is given.
        return CoroutineScope(if (name != null) context + CoroutineName(name) else context)
    }
}
