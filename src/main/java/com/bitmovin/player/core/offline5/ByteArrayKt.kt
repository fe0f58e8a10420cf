/*
 * Returns the given byte array unchanged, with no check or copy.
 */
package com.bitmovin.player.core.offline5

internal fun requireData(data: ByteArray): ByteArray = data
