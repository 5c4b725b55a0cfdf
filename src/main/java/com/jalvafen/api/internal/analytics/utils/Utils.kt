package com.jalvafen.api.internal.analytics.utils

import android.content.Context
import android.hardware.SensorManager
import com.google.gson.Gson
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.analytics.helpers.SensorDataHelper
import com.jalvafen.api.internal.analytics.wrapper.AndroidSensorManagerWrapper
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.data.models.PostPayLoad
import com.jalvafen.api.internal.utils.SdkLog

internal object Utils {

    /**
     *
     * add sensor data to session form data
     *
     * @param formSession
     * @param context
     */
    fun addSensorData(formSession: FormSession, context: Context) {
        // Any failure, such as a missing sensor service, is logged and leaves the form session's
        // motion flags unset.
        try {
            val manager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensorHelper = SensorDataHelper.getInstance(AndroidSensorManagerWrapper(manager))

            formSession.set_gyroscope(sensorHelper.deviceInMotionWithGyro())
            formSession.set_accelerometer(sensorHelper.deviceInMotionWithAccel())
            formSession.set_magnetometer(sensorHelper.deviceInMotionWithMagne())
            formSession.set_device_motion(sensorHelper.deviceInMotion())
        } catch (exception: Exception) {
            SdkLog.logException(this::class.java.simpleName, exception)
        }
    }

    /**
     *
     * method to get the collected analytics information as json
     *
     * @return the json payload, or an empty string when nothing was collected
     */
    fun getAnalyticsPayload(): String {
        val postPayLoad = PostPayLoad()
        // Device data is sent at most once per session: the flag is cleared after the first
        // payload that includes it.
        if (JalvafenSdkConfig.collectDeviceDataForSession &&
            AnalyticsCollectedData.deviceData != null
        ) {
            postPayLoad.device_data = AnalyticsCollectedData.deviceData
            JalvafenSdkConfig.collectDeviceDataForSession = false
        }
        // Form data needs both screen and app level collection enabled. The form session is
        // cleared once taken, so it is not sent twice.
        if (JalvafenSdkConfig.collectAnalyticsScreenLevel &&
            JalvafenSdkConfig.collectAnalyticsAppLevel
        ) {
            postPayLoad.form_data = AnalyticsCollectedData.formSession
            postPayLoad.form_data?.form_session_id = AnalyticsCollectedData.formSessionId
            postPayLoad.form_data?.screen_name = AnalyticsCollectedData.screenName
            AnalyticsCollectedData.formSession = null
        }
        // Merchant and session ids are attached only when there is something to send.
        if (postPayLoad.device_data != null || postPayLoad.form_data != null) {
            postPayLoad.merchant_id = JalvafenSdkConfig.merchantId
            postPayLoad.session_id = JalvafenSdkConfig.sessionId
        }

        //if no data, an empty string is returned
        return getJsonString(if (postPayLoad.device_data != null || postPayLoad.form_data != null) postPayLoad else null)
    }

    /**
     *
     * serializes the given object to json.
     *
     * @param objects
     * @return the json string, or an empty string for null or on failure
     */
    internal fun getJsonString(objects: Any?): String {
        // Null input and serialization failures both yield an empty string, so callers cannot tell
        // them apart.
        return if (objects != null) {
            try {
                Gson().toJson(objects).toString()
            } catch (exception: Exception) {
                SdkLog.logException(this::class.java.simpleName, exception)
                ""
            }
        } else {
            ""
        }
    }
}
