package com.bitmovin.player.api

/**
 * Identifies a device, by its model name or by its device name.
 */
sealed class DeviceDescription {
    abstract val name: String

    /**
     * ModelName and DeviceName with the same name are not equal, because data class equality
     * includes the type.
     */
    data class ModelName(override val name: String) : DeviceDescription()

    data class DeviceName(override val name: String) : DeviceDescription()
}
