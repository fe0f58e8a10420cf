package com.bitmovin.player.api.deficiency.exception

/** No license key was given in the player configuration nor in the app's manifest. */
class LicenseKeyMissingException : Exception("No license key found in the player configuration or the manifest")

/** The operation needs a network connection and there is none. */
class NoConnectionException(message: String) : Exception(message)

/** The operation is not allowed in the current state. */
class IllegalOperationException(message: String) : Exception(message)

/** The stored DRM license has expired. */
class DrmLicenseKeyExpiredException : Exception("The DRM license has expired")

/** Opening or using a DRM session failed. */
class DrmSessionException(cause: Throwable?) : Exception(cause)

/** The content's DRM scheme is not supported on this device. */
class UnsupportedDrmException : Exception {
    /**
     * Message-only and cause-only forms; the Int form below builds its message from a reason code.
     */
    constructor(message: String) : super(message)
    /**
     * With a null cause, both the cause and the message are null.
     */
    constructor(cause: Throwable?) : super(cause)

    /** [reason] is media3's UnsupportedDrmException reason (1: the scheme is not supported). */
    constructor(reason: Int) : super("The DRM scheme is not supported (reason $reason)")
}
