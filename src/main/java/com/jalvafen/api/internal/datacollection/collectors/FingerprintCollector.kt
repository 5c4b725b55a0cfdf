package com.jalvafen.api.internal.datacollection.collectors

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings

import com.jalvafen.api.internal.datacollection.interfaces.FingerprintProvider

/**
 * Reads the Android ID and keeps the device cookie in the "k_prefs" preferences.
 */
class FingerprintCollector(private val context: Context) : FingerprintProvider {

    /**
     * The cookie JSON keys.
     */
    enum class DeviceIDType {
        ANDROID_ID,
        UID,
    }

    private companion object {
        private const val PREFS_NAME = "k_prefs"
        private const val COOKIE_KEY = "device_cookie"
    }

    @SuppressLint("HardwareIds")
    override fun getAndroidId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Null when no cookie has been saved yet.
     */
    override fun readCookies(sp: SharedPreferences): String? {
        return sp.getString(COOKIE_KEY, null)
    }

    override fun saveCookies(cookies: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(COOKIE_KEY, cookies).apply()
    }
}
