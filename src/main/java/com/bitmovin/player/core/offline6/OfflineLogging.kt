/*
 * Holds a logger for offline code and two adapters that let Kotlin lambdas act as offline or
 * source warning listeners. Each adapter forwards onWarning to its lambda and exposes that lambda
 * as its function delegate. Equality and hash code rest only on the delegate, so two adapters
 * wrapping the same lambda instance count as the same listener.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.core.diagnostics.OfflineWarningListener
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import kotlin.jvm.internal.FunctionAdapter
import org.slf4j.LoggerFactory

internal object OfflineLogging {
internal val logger = LoggerFactory.getLogger(OfflineDrmLicenseManager::class.java)

internal class OfflineWarningCallbackAdapter(private val function: (OfflineWarningCode, String) -> Unit) :
    OfflineWarningListener, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onWarning(code: OfflineWarningCode, message: String) = function.invoke(code, message)
    // Any object that is both an OfflineWarningListener and a FunctionAdapter can compare equal,
    // not only this class.
    override fun equals(other: Any?): Boolean {
        return other is OfflineWarningListener &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}

internal class SourceWarningCallbackAdapter(private val function: (SourceWarningCode, String) -> Unit) :
    SourceWarningListener, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onWarning(code: SourceWarningCode, message: String) = function.invoke(code, message)
    /**
     * As above, any SourceWarningListener that is also a FunctionAdapter can compare equal when
     * its delegate matches.
     */
    override fun equals(other: Any?): Boolean {
        return other is SourceWarningListener &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
}
