/*
 * Drives app-level and screen-level analytics from activity lifecycle callbacks and registers
 * itself in onCreate. Start and stop manage sensor listeners and battery receivers, and a count of
 * started activities decides when the sensors are released. On resume, an activity with no
 * fragments becomes its own screen: its form session is enriched and posted, and an
 * AnalyticsCollectorManager is bound to its root content view. An activity with fragments hands
 * screen tracking to a new FragmentAnalytics instead. On pause, the fragment-less case submits
 * input, stamps timing fields and posts again, and the shared paused flag read by
 * FragmentAnalytics is set. Start and resume work only while
 * AnalyticsCollectedData.isReadyToCollectAnalytics holds, and exceptions throughout are logged
 * rather than thrown.
 */
package com.jalvafen.api.initialization

import android.app.Activity
import android.app.Application
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.analytics.helpers.SensorDataHelper
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager
import com.jalvafen.api.internal.analytics.wrapper.AndroidSensorManagerWrapper
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.datasource.RemoteAnalyticsDataSource
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.datacollection.collectors.BatteryDataCollector
import com.jalvafen.api.internal.datacollection.interfaces.BatteryInfoProvider
import com.jalvafen.api.internal.datacollection.managers.BatteryCollectorManager
import com.jalvafen.api.internal.datacollection.utils.BatteryProvider
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.TimeUtils
import com.jalvafen.api.internal.utils.Utils

/**
 * Being open, the class can be subclassed, and a subclass that overrides onCreate must call super
 * or none of these callbacks will be registered.
 */
open class JalvafenAnalyticsApplication : Application(), Application.ActivityLifecycleCallbacks {
    // Built on resume; its pending input session is submitted on pause.
    private var analyticsCollectorManager: AnalyticsCollectorManager? = null

    // Number of activities currently between onActivityStarted and onActivityStopped.
    private var startedActivityCount = 0

    override fun onCreate() {
        super.onCreate()
        // Registers this object for every activity in the process; without this call none of the
        // lifecycle methods below would run.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // not required
    }

    override fun onActivityStarted(activity: Activity) {
        // The count is raised before the readiness check so it stays balanced with the decrement
        // in onActivityStopped even when analytics are not ready yet.
        startedActivityCount++
        if (AnalyticsCollectedData.isReadyToCollectAnalytics) {
            try {
                // With app-level collection off, the application stops receiving all activity
                // callbacks, so no later start, resume, pause or stop is handled.
                if (!JalvafenSdkConfig.collectAnalyticsAppLevel) {
                    unregisterActivityLifecycleCallbacks(this)
                    return
                }
                Log.d("DataCollectorManager", "Registering sensors")
                // onActivityStopped fetches the sensor helper through the same getInstance call in
                // order to unregister.
                SensorDataHelper.getInstance(
                    AndroidSensorManagerWrapper(
                        activity.getSystemService(
                            SENSOR_SERVICE
                        ) as SensorManager
                    )
                ).registerAllSensors()
                Log.d("DataCollectorManager", "Registering battery broadcast receiver")
                // Battery receivers are registered on each activity start and removed in
                // onActivityStopped using the same activity.
                BatteryProvider.registerAllReceivers(activity)
            } catch (e: Exception) {
                SdkLog.logException(javaClass.simpleName, e)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (AnalyticsCollectedData.isReadyToCollectAnalytics) {
            try {
                var fragmentManager: FragmentManager? = null
                var fragListSize = 0
                // Only a FragmentActivity exposes a support FragmentManager; any other activity
                // counts as having zero fragments.
                if (activity is FragmentActivity) {
                    fragmentManager = activity.supportFragmentManager
                    val size = fragmentManager.fragments.size
                    fragListSize = size
                }
                // Zero fragments means the activity itself is the screen. A FragmentActivity with
                // two added fragments takes the else branch, where FragmentAnalytics tracks them.
                // A fragment-less activity with screen level off also takes the else branch, and
                // with a null fragmentManager nothing is registered.
                if (fragListSize == 0 && JalvafenSdkConfig.collectAnalyticsScreenLevel) {
                    AnalyticsCollectedData.formSessionId = Utils.getUUID()
                    AnalyticsCollectedData.screenStartTimestamp = TimeUtils.getCurrentTime()
                    // localClassName is the activity's class name without the app package prefix,
                    // and it is used as the screen name.
                    AnalyticsCollectedData.screenName = activity.localClassName
                    AnalyticsCollectedData.formSession =
                        if (AnalyticsCollectedData.formSession != null) AnalyticsCollectedData.formSession else FormSession()
                    val collectorManager =
                        BatteryCollectorManager(BatteryDataCollector(activity.applicationContext) as BatteryInfoProvider)
                    collectorManager.collectBatteryInformation(AnalyticsCollectedData.formSession!!)
                    Utils.addOrientationSession(
                        AnalyticsCollectedData.formSession,
                        activity
                    )
                    com.jalvafen.api.internal.analytics.utils.Utils.addSensorData(
                        AnalyticsCollectedData.formSession!!,
                        activity
                    )
                    AnalyticsCollectedData.formSession!!._rooted =
                        Utils.isDeviceRooted
                    AnalyticsCollectedData.formSession!!.screen_start_timestamp =
                        AnalyticsCollectedData.screenStartTimestamp
                    AnalyticsCollectedData.formSession!!.screen_name =
                        AnalyticsCollectedData.screenName
                    val payload =
                        com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload()
                    RemoteAnalyticsDataSource.getInstance()
                        .post(activity, payload)
                    // The first child of the android.R.id.content container is the layout set by
                    // setContentView, and it is the view the collector observes.
                    val currentFragView =
                        activity.findViewById<View>(android.R.id.content)
                            .let {
                                it as ViewGroup
                            }.getChildAt(0)
                    analyticsCollectorManager = AnalyticsCollectorManager(currentFragView, activity)
                } else {
                    // Cleared so that a paused flag left by an earlier activity pause does not
                    // make the new callbacks unregister on their first fragment pause.
                    AnalyticsCollectedData.isActivityPaused = false
                    // A new FragmentAnalytics, with its own callbacks object, is created and
                    // registered on every resume that reaches this branch.
                    val fragmentAnalytics = FragmentAnalytics(activity)
                    fragmentManager?.let { fragmentAnalytics.registerFragmentCallbacks(it) }
                }
            } catch (e: Exception) {
                SdkLog.logException(javaClass.simpleName, e)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            var fragListSize = 0
            if (activity is FragmentActivity) {
                val fragmentManager = activity.supportFragmentManager
                fragListSize = fragmentManager.fragments.size
            }
            // Mirrors the resume decision, so only fragment-less activities post here; activities
            // with fragments are handled by the FragmentAnalytics pause callback.
            if (fragListSize == 0) {
                if (JalvafenSdkConfig.collectAnalyticsScreenLevel) {
                    AnalyticsCollectedData.formSession = if (AnalyticsCollectedData.formSession != null) AnalyticsCollectedData.formSession else FormSession()
                    analyticsCollectorManager?.submitInputSession()
                    // Cleared after submission, so a later pause submits input only if a resume
                    // has created a new collector.
                    analyticsCollectorManager = null
                    AnalyticsCollectedData.formSession!!.screen_name =
                        AnalyticsCollectedData.screenName
                    AnalyticsCollectedData.formSession!!.submission_type = "Tapped"
                    AnalyticsCollectedData.formSession!!.submission_timestamp =
                        TimeUtils.getCurrentTime()
                    AnalyticsCollectedData.formSession!!.screen_stop_timestamp =
                        TimeUtils.getCurrentTime()
                    AnalyticsCollectedData.formSession!!.screen_start_timestamp =
                        AnalyticsCollectedData.screenStartTimestamp
                    AnalyticsCollectedData.formSession!!.ms_screen_total_time =
                        TimeUtils.getTimeDiff(
                            AnalyticsCollectedData.screenStartTimestamp,
                            AnalyticsCollectedData.formSession!!.submission_timestamp
                        )
                    val payload =
                        com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload()
                    RemoteAnalyticsDataSource.getInstance()
                        .post(activity, payload)
                } else {
                    // If screen-level collection was off for this fragment-less activity, it is
                    // switched back on for the next screen.
                    JalvafenSdkConfig.collectAnalyticsScreenLevel = true
                }
            }
            // Set on pauses of both kinds of activity; FragmentAnalytics checks it on fragment
            // pause and resets it when it unregisters.
            AnalyticsCollectedData.isActivityPaused = true
        } catch (e: Exception) {
            SdkLog.logException(javaClass.simpleName, e)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // not required
    }

    override fun onActivityStopped(activity: Activity) {
        // The count is lowered even when analytics are not ready, matching the increment in
        // onActivityStarted.
        startedActivityCount--
        try {
            // The sensor listener is shared; it stays while another activity is started.
            if (startedActivityCount == 0) SensorDataHelper.getInstance(
                AndroidSensorManagerWrapper(
                    activity.getSystemService(SENSOR_SERVICE) as SensorManager
                )
            ).unregisterAllSensors()
            // Battery receivers are removed for every stopped activity, whatever the started
            // count.
            BatteryProvider.unRegisterReceivers(activity)
        } catch (e: Exception) {
            SdkLog.logException(javaClass.simpleName, e)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // not required
    }
}
