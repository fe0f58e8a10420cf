package com.bitmovin.player.core.util

/**
 * Equality that accepts null on either side; two nulls are equal.
 */
fun areEqualNullSafe(value1: Any?, value2: Any?): Boolean = value1 == value2
