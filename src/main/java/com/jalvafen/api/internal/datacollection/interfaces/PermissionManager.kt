package com.jalvafen.api.internal.datacollection.interfaces

import android.content.Context

/**
 * Contract answering whether the given context holds location permission.
 */
interface PermissionManager {
    fun hasLocationPermission(context: Context): Boolean
}
