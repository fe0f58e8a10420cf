package com.bitmovin.player.core.offline6;

import com.bitmovin.player.api.deficiency.exception.NoConnectionException;
import com.bitmovin.player.api.offline.DrmLicenseInformation;

/**
 * The DRM license side of one offline content, as the content manager forwards to it.
 */
public interface OfflineDrmLicenseManager {
    /**
     * Reports the remaining offline license duration.
     */
    DrmLicenseInformation getRemainingOfflineLicenseDuration();

    /** Downloads a new license, or renews the stored one when [force] is set. */
    void renewOfflineLicense(boolean force) throws NoConnectionException;

    /**
     * Releases the stored offline license.
     */
    void releaseLicense();

    /**
     * Releases this manager.
     */
    void release();
}
