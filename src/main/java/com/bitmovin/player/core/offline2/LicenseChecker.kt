package com.bitmovin.player.core.offline2

/**
 * Tells whether the player licence has been granted, so offline downloads may run.
 */
internal interface LicenseChecker {
    /**
     * While false, offline downloads should not run.
     */
    val isLicensed: Boolean
}
