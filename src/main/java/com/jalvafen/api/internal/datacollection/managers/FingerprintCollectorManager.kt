package com.jalvafen.api.internal.datacollection.managers

import android.content.Context

import com.jalvafen.api.internal.common.PostKey
import com.jalvafen.api.internal.common.SoftError
import com.jalvafen.api.internal.data.models.FingerprintData
import com.jalvafen.api.internal.datacollection.collectors.CollectorTaskBase
import com.jalvafen.api.internal.datacollection.collectors.FingerprintCollector
import com.jalvafen.api.internal.datacollection.interfaces.FingerprintProvider
import com.jalvafen.api.internal.interfaces.DebugHandler
import com.jalvafen.api.internal.utils.HashUtils
import com.jalvafen.api.internal.utils.SdkLog

import java.util.HashMap
import java.util.UUID

import org.json.JSONObject

/**
 * FingerprintCollectorManager is responsible for managing the collection of fingerprint data.
 *
 * This class extends the CollectorTaskBase class and uses a FingerprintProvider to gather
 * various types of fingerprint data such as Android ID and device cookies.
 *
 * @param debugHandler - An instance of DebugHandler to handle debugging and logging.
 * @param context - The application context used to access shared preferences and other system services.
 * @param fingerprintProvider - An instance of FingerprintProvider to handle the low-level data collection.
 */
class FingerprintCollectorManager(
    debugHandler: DebugHandler?,
    private var context: Context,
    private val fingerprintProvider: FingerprintProvider = FingerprintCollector(context),
) :
    CollectorTaskBase(debugHandler) {

    companion object {
        private const val NAME = "FingerprintCollectorManager"
        fun internalName(): String {
            return NAME
        }
    }

    /**
     * @return The name of this collector manager.
     */
    override fun getName(): String {
        return NAME
    }

    /**
     * @return The internal name used for tracking and logging this collector.
     */
    override fun getInternalName(): String {
        return internalName()
    }

    /**
     * Collects the fingerprint data using the FingerprintProvider and processes it.
     *
     * The data collected includes the Android ID and device cookie. If the Android ID
     * is not available or empty, a soft error is recorded.
     */
    override fun collect() {
        // get data
        val data: FingerprintData = collectFingerprintData()

        val cookies = HashMap<String, String?>()
        // Android ID
        if (data.androidID?.isNotEmpty() == true) {
            SdkLog.logMessage(getName(), java.lang.String.format("Android ID = %s", data.androidID))
            // The Android ID goes into the cookie map only in hashed form, with the ID type name
            // as a prefix before hashing.
            cookies[FingerprintCollector.DeviceIDType.ANDROID_ID.toString()] =
                HashUtils.convertToSha256Hash(FingerprintCollector.DeviceIDType.ANDROID_ID.toString() + data.androidID)
        } else {
            // A missing Android ID records a soft error but does not stop collection. The cookie
            // then holds only the UID entry.
            addSoftError(SoftError.SERVICE_UNAVAILABLE.toString())
        }
        // Old Cookie
        SdkLog.logMessage(getName(), java.lang.String.format("oldCookies = %s", data.oldCookies))
        var cachedDeviceCookie: String? = null
        if (data.oldCookies?.contains(FingerprintCollector.DeviceIDType.UID.toString()) == true) {
            try {
                // The value starts 3 characters past the end of the UID name, matching the compact
                // JSON that JSONObject.toString() writes: closing quote, colon, opening quote. For
                // a stored {"K":"abc"} with K as the name, the offset lands on 'a'.
                val start: Int = data.oldCookies!!.indexOf(
                    FingerprintCollector.DeviceIDType.UID.toString(),
                    0
                ) + FingerprintCollector.DeviceIDType.UID.toString().length + 3
                // With no closing quote, indexOf returns -1 and substring throws, so a malformed
                // value falls through to a new cookie.
                val end: Int = data.oldCookies!!.indexOf('"', start)
                cachedDeviceCookie = data.oldCookies!!.substring(start, end)
            } catch (e: IndexOutOfBoundsException) {
                // Malformed cookie; a new one is generated below
            }
        }
        // A new random identifier is made only when no stored one could be parsed, which keeps the
        // device cookie stable from one run to the next.
        if (cachedDeviceCookie == null) {
            cachedDeviceCookie = HashUtils.convertToSha256Hash(
                FingerprintCollector.DeviceIDType.UID.toString() + UUID.randomUUID()
            )
        }
        cookies[FingerprintCollector.DeviceIDType.UID.toString()] = cachedDeviceCookie
        val jsonObject = JSONObject(cookies as Map<String, String?>)
        val deviceCookie = jsonObject.toString()
        addDataPoint(PostKey.DEVICE_COOKIE.toString(), deviceCookie)
        SdkLog.logMessage(getName(), "Device Cookie: $jsonObject")
        // On a first run there is no old cookie, so a soft error is recorded while the new cookie
        // is still sent and saved.
        if (data.oldCookies != null) {
            addDataPoint(PostKey.OLD_DEVICE_COOKIE.toString(), data.oldCookies!!)
            SdkLog.logMessage(getName(), "Old Device Cookie: " + data.oldCookies)
        } else {
            addSoftError(SoftError.SERVICE_UNAVAILABLE.toString())
        }
        // Save cookie locally
        fingerprintProvider.saveCookies(deviceCookie)
        SdkLog.logMessage(getName(), java.lang.String.format("oldCookies = %s", data.oldCookies))
        // Soft errors never fail this collector, and it always reports success.
        callCompletionHandler(true, null)
    }

    private fun collectFingerprintData(): FingerprintData {
        val androidID = fingerprintProvider.getAndroidId()
        // Renaming this preferences file would leave stored cookies unreadable, so a new device
        // cookie would be generated.
        val sharedPrefs = context.getSharedPreferences("k_prefs", Context.MODE_PRIVATE)
        val oldCookies = fingerprintProvider.readCookies(sharedPrefs)
        return FingerprintData(androidID, oldCookies)
    }
}
