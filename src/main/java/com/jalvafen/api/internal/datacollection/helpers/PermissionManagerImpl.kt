/*
 * Treats location as permitted when either coarse or fine access is granted for the passed
 * context; coarse is checked first, and fine is consulted only when coarse is denied.
 */
package com.jalvafen.api.internal.datacollection.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.jalvafen.api.internal.datacollection.interfaces.PermissionManager

internal class PermissionManagerImpl : PermissionManager {
    override fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
}
