@file:JvmName("TimeUnits")

package com.bitmovin.player.core.runtime

// Time unit conversions. Player API times are seconds as Double, media3 times are millis or micros
// as Long. Whole-unit conversions to a Long truncate toward zero.

fun Long.toSecondsDouble(): Double = this / 1000.0

/**
 * Without the JvmName, this function and the extension above compile to the same static signature
 * and clash. The same holds for the other JvmName pairs below.
 */
@JvmName("millisToSecondsDouble")
fun toSecondsDouble(millis: Long): Double = millis.toSecondsDouble()

/**
 * Truncates toward zero: 1.9999 s gives 1999 ms. Kotlin's toLong turns NaN into 0 and clamps
 * values beyond Long's range.
 */
fun doubleToMillis(seconds: Double): Long = (seconds * 1000).toLong()

fun Double.toMillis(): Long = doubleToMillis(this)

/**
 * 1999 ms gives 1 s.
 */
fun Long.millisToSeconds(): Long = this / 1000

fun Double.secondsToMillis(): Long = doubleToMillis(this)

@JvmName("secondsToMillisOf")
fun secondsToMillis(seconds: Double): Long = doubleToMillis(seconds)

fun Double.secondsToMillisDouble(): Double = this * 1000.0

@JvmName("secondsToMillisDoubleOf")
fun secondsToMillisDouble(seconds: Double): Double = seconds.secondsToMillisDouble()

fun Long.microsToSeconds(): Double = this / 1_000_000.0

@JvmName("microsToSecondsOf")
fun microsToSeconds(micros: Long): Double = micros.microsToSeconds()

fun Long.microsToMillis(): Long = this / 1000

/**
 * Values beyond Long.MAX_VALUE / 1000 overflow without any error.
 */
fun Long.millisToMicros(): Long = this * 1000

fun Double.secondsToMicros(): Long = (this * 1_000_000).toLong()

/**
 * Plain equals, so two nulls are equal.
 */
fun Any?.areEqualNullSafe(other: Any?): Boolean = this == other
