package com.bitmovin.player.core.runtime

/**
 * Extracts ATTRIBUTE=value declarations from HLS attribute lists.
 *
 * To retrieve the key (e.g. ATTRIBUTE) and value (e.g. value), pull the values of the respective
 * [MatchResult.groups], 1 and 2.
 */
private val attributeRegex by lazy { """(?:^|,)((?:[A-Z\-0-9]*))=((?:"[^"]*"|[^,]*))""".toRegex() }

/**
 * Returns the compiled regex pattern for a common HLS attribute setting:
 * ```
 * (?:^|,)((?:[A-Z\-0-9]*))=((?:"[^"]*"|[^,]*))
 * ```
 *
 * The pattern matches strings like `IV=0x9C95D0522E8A5D857D79B6A6E6AEC6B4`.
 * Each match will have two groups, 1 and 2, which map to the left-hand and right-hand side of the equals-symbol,
 * i.e. the name of the declared attribute and its value.
 */
internal fun getAttributePattern(): Regex = attributeRegex
