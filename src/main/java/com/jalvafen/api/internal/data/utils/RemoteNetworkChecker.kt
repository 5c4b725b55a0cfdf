/*
 * Reports the device as offline unless ConnectivityManager shows that the active network has the
 * internet capability. A missing service, no active network, or null capabilities all count as
 * offline.
 */
package com.jalvafen.api.internal.data.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object RemoteNetworkChecker {

    /**
     * Returns true unless the active network reports internet capability.
     */
    fun deviceIsOffline(ctx: Context): Boolean {

        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm != null) {
            val nc = cm.getNetworkCapabilities(cm.activeNetwork)
            // NET_CAPABILITY_INTERNET means the network claims internet access, not that access
            // has been validated.
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return false
            }
        }
        return true
    }
}
