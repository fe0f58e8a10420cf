package com.bitmovin.player.api.drm

/**
 * Turns the key request the CDM produced into the body sent to the license server.
 */
fun interface PrepareMessageCallback {
    /**
     * Returning keyMessage unchanged sends the CDM's request as it was produced.
     */
    fun prepareMessage(keyMessage: ByteArray): ByteArray
}

/**
 * Turns the license server's response into the license handed to the CDM.
 */
fun interface PrepareLicenseCallback {
    fun prepareLicense(licenseResponse: ByteArray): ByteArray
}
