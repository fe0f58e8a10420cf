/*
 * Turns hex strings into bytes and bytes into URL-safe, unwrapped, unpadded Base64. padHexString
 * prepends a zero to odd-length input, so "abc" becomes "0abc" and hexToBytes, which returns an
 * empty array for odd lengths, gets whole bytes.
 */
package com.bitmovin.player.core.runtime

import android.util.Base64

internal fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

internal fun String.padHexString(): String {
    return if (length % 2 != 0) "0$this" else this
}

internal fun String.hexToBytes(): ByteArray {
    if (length % 2 != 0) return byteArrayOf()

    val byteArray = ByteArray(length / 2)
    for (i in 0 until length step 2) {
        // Each digit pair becomes one byte, e.g. "1f" gives (1 shl 4) + 15 = 31.
        byteArray[i / 2] = ((this[i].toDigit(16) shl 4) + this[i + 1].toDigit(16)).toByte()
    }

    return byteArray
}

// Returns -1 for characters that are not a digit in the given radix.
internal fun Char.toDigit(radix: Int): Int = Character.digit(this, radix)
