/*
 * Reads the Android ID once at construction, and a thrown exception or a null result gives an
 * empty string.
 */
package com.melvitec.cinemark.analytics

import android.content.Context
import android.provider.Settings

internal class AnalyticsDeviceIdProvider(context: Context) {
    val deviceId: String =
        runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty()
}
