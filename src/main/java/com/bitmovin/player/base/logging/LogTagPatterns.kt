package com.bitmovin.player.base.logging

import java.util.regex.Pattern

/**
 * Matches the suffixes the compiler gives anonymous and synthetic classes (`$1`, `$lambda$2`).
 */
internal object LogTagPatterns {
    /**
     * Anchored at the end and repeated, so it takes the whole trailing run, as in
     * `Foo$1$lambda$2`. `Foo$Inner` does not match because each piece must end in a digit.
     */
    private val pattern: Pattern = Pattern.compile("(\\$\\w*\\d+)+$")

    fun pattern(): Pattern = pattern
}
