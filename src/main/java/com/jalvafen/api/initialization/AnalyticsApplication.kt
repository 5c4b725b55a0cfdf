/*
 * Connects host activity lifecycle events, reported through registerJalvafenEvents, to analytics
 * collection. Start and stop register and release sensor listeners and battery receivers, with a
 * started-activity count deciding when sensors are released. Resume and pause bracket one screen.
 * Activities with fragments, or any activity while screen-level collection is off, are handed to
 * FragmentAnalytics. Otherwise resume opens a screen record in the shared AnalyticsCollectedData
 * and posts it, and pause submits the input session, stamps timings and posts again, reading the
 * start time and collector that resume stored.
 */
package com.jalvafen.api.initialization

import android.app.Activity
import android.content.Context
import android.hardware.SensorManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jalvafen.api.internal.analytics.EventEnums
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.analytics.helpers.SensorDataHelper
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager
import com.jalvafen.api.internal.analytics.wrapper.AndroidSensorManagerWrapper
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.datasource.RemoteAnalyticsDataSource
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.datacollection.collectors.BatteryDataCollector
import com.jalvafen.api.internal.datacollection.managers.BatteryCollectorManager
import com.jalvafen.api.internal.datacollection.utils.BatteryProvider
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.TimeUtils
import com.jalvafen.api.internal.utils.Utils

class AnalyticsApplication {
    companion object {
        private val TAG = AnalyticsApplication::class.java.simpleName
        // Built on resume; its pending input session is submitted on pause.
        private var analyticsCollectorManager: AnalyticsCollectorManager? = null
        // Number of activities currently between onActivityStarted and onActivityStopped.
        private var startedActivityCount = 0

        /**
         * Does nothing unless app-level analytics is on and collection is ready, and ignores any
         * event other than the four lifecycle ones.
         */
        @JvmStatic
        fun registerJalvafenEvents(events: EventEnums, activity: Activity) {
            if (JalvafenSdkConfig.collectAnalyticsAppLevel) {
                if (!AnalyticsCollectedData.isReadyToCollectAnalytics) {
                    return
                }
                when (events) {
                    EventEnums.EVENT_STARTED -> onActivityStarted(activity)
                    EventEnums.EVENT_RESUMED -> onActivityResumed(activity)
                    EventEnums.EVENT_PAUSED -> onActivityPaused(activity)
                    EventEnums.EVENT_STOPPED -> onActivityStopped(activity)
                    else -> {}
                }
            }
        }

        private fun onActivityStarted(activity: Activity) {
            // Counted before anything can fail, so each start pairs with the decrement in
            // onActivityStopped even when registration throws.
            startedActivityCount++
            if (!AnalyticsCollectedData.isReadyToCollectAnalytics) {
                return
            }
            // Any failure in sensor or battery registration is logged and swallowed, so the host
            // activity never sees it.
            try {
                Log.d("DataCollectorManager", "Registering sensors")
                val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                SensorDataHelper.getInstance(AndroidSensorManagerWrapper(sensorManager)).registerAllSensors()

                Log.d("DataCollectorManager", "Registering battery broadcast receiver")
                // Receivers are registered against this activity and released for it in
                // onActivityStopped on every stop, without the counter check used for sensors.
                BatteryProvider.registerAllReceivers(activity)
            } catch (e: Exception) {
                SdkLog.logException(TAG, e)
            }
        }

        private fun onActivityResumed(activity: Activity) {
            if (!AnalyticsCollectedData.isReadyToCollectAnalytics) {
                return
            }
            try {
                var hasFragments = false
                val fragmentManager: FragmentManager?
                if (activity is FragmentActivity) {
                    fragmentManager = activity.supportFragmentManager
                    hasFragments = fragmentManager.fragments.isNotEmpty()
                } else {
                    fragmentManager = null
                }

                // Example: a FragmentActivity showing one fragment takes this branch and leaves
                // screen tracking to FragmentAnalytics, while a plain activity with screen-level
                // collection on takes the else branch and becomes one tracked screen.
                if (hasFragments || !JalvafenSdkConfig.collectAnalyticsScreenLevel) {
                    AnalyticsCollectedData.isActivityPaused = false
                    val analytics = FragmentAnalytics(activity)
                    analytics.registerFragmentCallbacks(fragmentManager!!)
                } else {
                    // Each resume starts a new form session id and start time, but the FormSession
                    // object is created only when none exists, so its fields are overwritten on
                    // the existing object.
                    AnalyticsCollectedData.formSessionId = Utils.getUUID()
                    AnalyticsCollectedData.screenStartTimestamp = TimeUtils.getCurrentTime()
                    AnalyticsCollectedData.screenName = activity.localClassName
                    AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()

                    // Collect initial data for the screen
                    BatteryCollectorManager(BatteryDataCollector(activity.applicationContext)).collectBatteryInformation(AnalyticsCollectedData.formSession!!)
                    // These helpers and the assignments below fill the session before the first
                    // post, so the resume payload carries root state, start time and screen name.
                    Utils.addOrientationSession(AnalyticsCollectedData.formSession, activity)
                    com.jalvafen.api.internal.analytics.utils.Utils.addSensorData(AnalyticsCollectedData.formSession!!, activity)
                    AnalyticsCollectedData.formSession!!._rooted = Utils.isDeviceRooted
                    AnalyticsCollectedData.formSession!!.screen_start_timestamp = AnalyticsCollectedData.screenStartTimestamp
                    AnalyticsCollectedData.formSession!!.screen_name = AnalyticsCollectedData.screenName

                    // Post the screen data right away
                    RemoteAnalyticsDataSource.getInstance().post(activity,  com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload())

                    // The first child of android.R.id.content is the root of the layout the
                    // activity set. The collector built on it is kept until pause submits its
                    // input session, so a screen in this branch is posted twice.
                    analyticsCollectorManager = AnalyticsCollectorManager((activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), activity)
                }
            } catch (e: Exception) {
                SdkLog.logException(TAG, e)
            }
        }

        /**
         * Uses the fragment state at pause time, which can differ from what resume saw;
         * isActivityPaused is set to true in both branches.
         */
        private fun onActivityPaused(activity: Activity) {
            try {
                val hasFragments = (activity is FragmentActivity && activity.supportFragmentManager.fragments.isNotEmpty())
                if (hasFragments || !JalvafenSdkConfig.collectAnalyticsScreenLevel) {
                    if (!hasFragments) {
                        // Screen-level collection is switched back on here when it was off and
                        // there are no fragments, so the next fragment-less resume takes the
                        // screen branch.
                        JalvafenSdkConfig.collectAnalyticsScreenLevel = true
                    }
                } else {
                    AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()

                    // Finish the input session, then post the screen data
                    // The input session is finished before the payload is built below, so the post
                    // carries it.
                    analyticsCollectorManager?.submitInputSession()
                    analyticsCollectorManager = null

                    AnalyticsCollectedData.formSession!!.screen_name = AnalyticsCollectedData.screenName
                    AnalyticsCollectedData.formSession!!.submission_type = "Tapped"
                    AnalyticsCollectedData.formSession!!.submission_timestamp = TimeUtils.getCurrentTime()
                    AnalyticsCollectedData.formSession!!.screen_stop_timestamp = TimeUtils.getCurrentTime()
                    AnalyticsCollectedData.formSession!!.screen_start_timestamp = AnalyticsCollectedData.screenStartTimestamp
                    // submission_timestamp and screen_stop_timestamp come from two separate
                    // getCurrentTime calls and can differ slightly. The total time runs from the
                    // resume start time to the submission timestamp, not to the stop timestamp.
                    AnalyticsCollectedData.formSession!!.ms_screen_total_time = TimeUtils.getTimeDiff(AnalyticsCollectedData.screenStartTimestamp, AnalyticsCollectedData.formSession!!.submission_timestamp)

                    RemoteAnalyticsDataSource.getInstance().post(activity, com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload())
                }

                AnalyticsCollectedData.isActivityPaused = true
            } catch (e: Exception) {
                SdkLog.logException(TAG, e)
            }
        }

        private fun onActivityStopped(activity: Activity) {
            // Example: with activities A and B started the count is 2. Stopping A leaves 1 and
            // keeps the sensors; stopping B reaches 0 and unregisters them.
            startedActivityCount--
            try {
                val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                // Mirrors the registration in onActivityStarted. The sensor listener is shared; it
                // stays while another activity is started.
                if (startedActivityCount == 0) SensorDataHelper.getInstance(AndroidSensorManagerWrapper(sensorManager)).unregisterAllSensors()
                val batteryInfoProvider = BatteryDataCollector(activity.applicationContext)
                BatteryProvider.unRegisterReceivers(activity)
            } catch (e: Exception) {
                SdkLog.logException(TAG, e)
            }
        }
    }
}
