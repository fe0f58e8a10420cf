/*
 * Reports whether the device has an active network with internet. On API 23 (M) and later it
 * checks that network's capabilities; on older releases it uses the deprecated NetworkInfo
 * connection flag.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.bitmovin.player.base.internal.util.EnvironmentUtil

internal class ConnectivityChecker(context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isNetworkAvailable(): Boolean {
        // The SDK level is read through EnvironmentUtil rather than Build.VERSION.
        // NET_CAPABILITY_INTERNET only says the network claims internet access, not that the
        // access was validated.
        return if (EnvironmentUtil.getBuildSdkInt() >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            @Suppress("deprecation")
            val networkInfo = connectivityManager.activeNetworkInfo
            // No default network gives a null NetworkInfo, which yields false.
            networkInfo != null && networkInfo.isConnected
        }
    }
}
