/*
 * Holds one screen's analytics record: the scalar fields describe the screen's timing, submission
 * and sensor or root flags, and the nullable lists collect per-element events that collectors
 * append as they happen. BatteryInfoReceiver, for example, creates the shared instance in
 * AnalyticsCollectedData.formSession when it is missing and adds battery snapshots to it.
 */
package com.jalvafen.api.internal.data.models

/**
 * One screen's analytics, sent as form_data. Lists are created on first use; unset fields are left
 * out of the JSON.
 */
data class FormSession(
    var form_session_id: String? = null,
    var screen_name: String? = null,
    var screen_start_timestamp: Long? = null,
    var screen_stop_timestamp: Long? = null,
    var submission_type: String? = null,
    var submission_timestamp: Long? = null,
    var ms_screen_total_time: Int? = null,
    var _rooted: Boolean? = null,
    var _gyroscope: Boolean? = null,
    var _accelerometer: Boolean? = null,
    var _magnetometer: Boolean? = null,
    var _device_motion: Boolean? = null,
    var battery_sessions: ArrayList<BatterySession>? = null,
    var screen_orientation_sessions: ArrayList<ScreenOrientationSession>? = null,
    var input_sessions: ArrayList<InputSession>? = null,
    var button_sessions: ArrayList<ButtonSession>? = null,
    var progressbar_sessions: ArrayList<ProgressbarSession>? = null,
    var image_sessions: ArrayList<ImageViewSession>? = null,
    var compound_button_sessions: ArrayList<CompoundButtonSession>? = null,
    var text_sessions: ArrayList<TextViewSession>? = null,
    var login_sessions: ArrayList<LoginSession>? = null,
    var touch_location_coordinates: ArrayList<TouchCoordinate>? = null
) {
    /**
     * Declared in the class body, not the constructor, so it is left out of the data class's
     * equals, hashCode, toString, copy and componentN functions.
     */
    internal var spinner_sessions: ArrayList<SpinnerSession>? = null

    /**
     * These take a non-null Boolean, so they can set the nullable flag but never clear it back to
     * null.
     */
    fun set_gyroscope(inMotion: Boolean) { _gyroscope = inMotion }
    fun set_accelerometer(inMotion: Boolean) { _accelerometer = inMotion }
    fun set_magnetometer(inMotion: Boolean) { _magnetometer = inMotion }
    fun set_device_motion(inMotion: Boolean) { _device_motion = inMotion }
}
