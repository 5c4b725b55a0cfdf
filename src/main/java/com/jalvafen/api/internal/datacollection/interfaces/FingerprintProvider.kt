package com.jalvafen.api.internal.datacollection.interfaces

import android.content.SharedPreferences

/**
 * Contract for the Android ID and for reading or saving a cookie string.
 */
interface FingerprintProvider {
    fun getAndroidId(): String
    fun readCookies(sp: SharedPreferences): String?
    fun saveCookies(cookies: String)
}
