package com.bitmovin.player.util

/**
 * This time in seconds as the player hands it out: a value that is not a finite number (NaN or
 * infinite) becomes [fallback].
 */
fun Double.toPlayerTime(fallback: Double): Double = if (isFinite()) this else fallback
