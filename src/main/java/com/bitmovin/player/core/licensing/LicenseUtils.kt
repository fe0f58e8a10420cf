/*
 * Grants only on exact, case-sensitive status "granted"; null status fails.
 */
package com.bitmovin.player.core.licensing

internal fun LicenseCallResponse.isGranted(): Boolean = status == "granted"
