package com.bitmovin.player.base.logging

import com.bitmovin.player.base.internal.util.EnvironmentUtil
import kotlin.reflect.KClass

/**
 * Provides a tag for use in system logs.
 *
 * The tag is the simple name of the first class on the current call stack that is neither this
 * provider nor the given source class.
 */
internal class LogTagProvider<T>(
    source: KClass<*>,
) {

    /**
     * Both this provider and the source class are skipped, so the tag names the class that called
     * into the logger.
     */
    private val ignoredClassNames = listOf(
        LogTagProvider::class.qualifiedName,
        source.qualifiedName,
    )

    fun resolveTag(): String {
        val stackTrace = Throwable().stackTrace
        // Throws NoSuchElementException if every frame belongs to an ignored class.
        val resolvedTraceElement = stackTrace.first { it.className !in ignoredClassNames }

        return formatTag(resolvedTraceElement)
    }

    private fun formatTag(element: StackTraceElement): String {
        var tag = element.className.substringAfterLast('.')

        val matcher = LogTagPatterns.pattern().matcher(tag)
        // Strips any matches of the shared tag pattern from the simple class name before
        // truncation.
        if (matcher.find()) tag = matcher.replaceAll("")

        // Tags are truncated to 23 characters below API level 26
        if (tag.length > 23 && EnvironmentUtil.getBuildSdkInt() < 26) {
            tag = tag.take(23)
        }

        return tag
    }
}
