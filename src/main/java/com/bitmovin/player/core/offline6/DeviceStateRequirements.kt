/*
 * Converts a set of device-state requirements into one media3 Requirements value by OR-ing each
 * requirement's bit flag into a single int.
 */
package com.bitmovin.player.core.offline6

import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.offline.DeviceStateRequirement

internal fun Set<DeviceStateRequirement>.toRequirements(): Requirements {
    // Starting at 0 means an empty set yields Requirements(0), which imposes no condition.
    var requirements = 0
    for (deviceStateRequirement in this) {
        // This `when` has no else branch, so a new DeviceStateRequirement value fails to compile
        // until it gets a flag here.
        val requirementFlag = when (deviceStateRequirement) {
            DeviceStateRequirement.Network -> Requirements.NETWORK
            DeviceStateRequirement.NetworkUnmetered -> Requirements.NETWORK_UNMETERED
            DeviceStateRequirement.DeviceIdle -> Requirements.DEVICE_IDLE
            DeviceStateRequirement.DeviceCharging -> Requirements.DEVICE_CHARGING
            DeviceStateRequirement.DeviceStorageNotLow -> Requirements.DEVICE_STORAGE_NOT_LOW
        }

        requirements = requirements or requirementFlag
    }

    return Requirements(requirements)
}
