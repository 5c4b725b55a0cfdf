/*
 * Tracks screen-level analytics for the fragments of one activity by listening to its
 * FragmentManager lifecycle. When a fragment with a view resumes, a new session id, start time and
 * screen name go into the shared AnalyticsCollectedData state. The form session then gets battery,
 * orientation, sensor and rooted-device data, a payload is posted, and an
 * AnalyticsCollectorManager is bound to the fragment's view. When a fragment pauses, the pending
 * input session is submitted, submission, stop and total-time fields are stamped, and a second
 * payload is posted. registerFragmentCallbacks must be called first, and the callbacks remove
 * themselves once the activity-level paused flag is set.
 */
package com.jalvafen.api.initialization

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.datasource.RemoteAnalyticsDataSource
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.datacollection.collectors.BatteryDataCollector
import com.jalvafen.api.internal.datacollection.interfaces.BatteryInfoProvider
import com.jalvafen.api.internal.datacollection.managers.BatteryCollectorManager
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.TimeUtils
import com.jalvafen.api.internal.utils.Utils

/**
 * Created by JalvafenAnalyticsApplication on each resume of an activity that hosts fragments; the
 * activity supplies the application context for battery data and is the target of every payload
 * post.
 */
open class FragmentAnalytics(private val activity: Activity) {
    // Built on fragment resume; its pending input session is submitted on fragment pause.
    private var analyticsCollectorManager: AnalyticsCollectorManager? = null
    /**
     * One callbacks object per instance, so register and unregister hand the FragmentManager the
     * same reference, which removal needs.
     */
    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
                super.onFragmentResumed(fragmentManager, fragment)
                try {
                    val currentFragView = fragment.view
                    // Fragments without a view are skipped, and nothing is collected while
                    // screen-level collection is switched off; onFragmentPaused switches it back
                    // on.
                    if (currentFragView != null && JalvafenSdkConfig.collectAnalyticsScreenLevel) {
                        // Each resume starts a new session id and start time in the shared state,
                        // overwriting whatever the activity or an earlier fragment stored there.
                        AnalyticsCollectedData.formSessionId = Utils.getUUID()
                        AnalyticsCollectedData.screenStartTimestamp = TimeUtils.getCurrentTime()
                        AnalyticsCollectedData.screenName = fragment.javaClass.simpleName
                        // An existing form session is reused rather than replaced, so fields set
                        // by earlier screens remain unless they are overwritten below.
                        AnalyticsCollectedData.formSession =
                            if (AnalyticsCollectedData.formSession != null) AnalyticsCollectedData.formSession else FormSession()
                        val collectorManager =
                            BatteryCollectorManager(BatteryDataCollector(activity.applicationContext) as BatteryInfoProvider)
                        // The forced non-null is backed by the previous statement, which assigned
                        // either the existing session or a new one.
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
                        // Start time and screen name are copied onto the session before the
                        // payload is built, so the resume post carries them.
                        AnalyticsCollectedData.formSession!!.screen_start_timestamp =
                            AnalyticsCollectedData.screenStartTimestamp
                        AnalyticsCollectedData.formSession!!.screen_name =
                            AnalyticsCollectedData.screenName
                        val payload =
                            com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload()
                        RemoteAnalyticsDataSource.getInstance()
                            .post(activity, payload)
                        val context = fragment.context
                        // The collector is replaced only when the fragment has a context;
                        // otherwise the manager from an earlier screen stays in the field.
                        context?.let { analyticsCollectorManager = AnalyticsCollectorManager(currentFragView, it) }
                    }
                } catch (e: Exception) {
                    SdkLog.logException(javaClass.simpleName, e)
                }
            }

            override fun onFragmentPaused(fragmentManager: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fragmentManager, f)
                try {
                    // Once the hosting activity has paused, the callbacks unregister themselves
                    // and clear that flag, and this pause is still recorded below.
                    if (AnalyticsCollectedData.isActivityPaused) {
                        unRegisterFragmentCallbacks(fragmentManager)
                    }
                    if (JalvafenSdkConfig.collectAnalyticsScreenLevel) {
                        // A pause can arrive without a resume having created the session, so a
                        // fresh session is supplied in that case.
                        AnalyticsCollectedData.formSession = if (AnalyticsCollectedData.formSession != null) AnalyticsCollectedData.formSession else FormSession()
                        // The input session is submitted before the timestamps are stamped; the
                        // manager is kept, and the next resume replaces it.
                        analyticsCollectorManager?.submitInputSession()
                        AnalyticsCollectedData.formSession!!.submission_type = "Tapped"
                        AnalyticsCollectedData.formSession!!.submission_timestamp =
                            TimeUtils.getCurrentTime()
                        AnalyticsCollectedData.formSession!!.screen_stop_timestamp =
                            TimeUtils.getCurrentTime()
                        AnalyticsCollectedData.formSession!!.screen_start_timestamp =
                            AnalyticsCollectedData.screenStartTimestamp
                        AnalyticsCollectedData.formSession!!.screen_name =
                            AnalyticsCollectedData.screenName
                        // Total screen time runs from the start time saved on resume to the
                        // submission time stamped just above.
                        AnalyticsCollectedData.formSession!!.ms_screen_total_time =
                            TimeUtils.getTimeDiff(
                                AnalyticsCollectedData.screenStartTimestamp,
                                AnalyticsCollectedData.formSession!!.submission_timestamp
                            )
                        val payload =
                            com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload()
                        RemoteAnalyticsDataSource.getInstance()
                            .post(activity, payload)
                    }
                    // Runs after every fragment pause, even when collection was off for this
                    // screen, so turning it off affects only a single screen visit.
                    JalvafenSdkConfig.collectAnalyticsScreenLevel = true
                } catch (e: Exception) {
                    SdkLog.logException(javaClass.simpleName, e)
                }
            }
        }

    /**
     * Passing false reports only fragments managed directly by this FragmentManager, not their
     * child fragments.
     */
    fun registerFragmentCallbacks(fragmentManager: FragmentManager) {
        fragmentManager.registerFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks,
            false
        )
    }

    fun unRegisterFragmentCallbacks(fragmentManager: FragmentManager) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks
        )
        // Clears the activity-paused flag so the next fragment pause does not trigger another
        // unregister.
        AnalyticsCollectedData.isActivityPaused = false
    }
}
