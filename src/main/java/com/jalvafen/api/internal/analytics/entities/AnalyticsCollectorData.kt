package com.jalvafen.api.internal.analytics.entities

import android.view.MotionEvent
import android.view.ViewGroup

import com.jalvafen.api.internal.data.models.ButtonSession
import com.jalvafen.api.internal.data.models.InputSession
import com.jalvafen.api.internal.data.models.ProgressbarSession

/**
 * The `AnalyticsCollectorData` class is used to store analytics data collected, such as user input, touch events, and UI interactions.
 */
class AnalyticsCollectorData {

    /**
     * The `viewGroup` property is used to store the parent `ViewGroup` of the current view.
     */
    var viewGroup: ViewGroup? = null

    /**
     * The `isEditFocusedOnTouch` property is used to store a boolean, indicating if the input is currently focused after a touch.
     */
    var isEditFocusedOnTouch = false

    /**
     * The `isHardwareKeyPressed` property is used to store a boolean, indicating if a hardware key is pressed.
     */
    var isHardwareKeyPressed = false

    /**
     * The `inputSession` property is used to store the current input session.
     */
    var inputSession: InputSession? = null

    /**
     * The `inputSessionData` property is used to store the collected input data for the current input session.
     */
    var inputSessionData: InputSession? = null

    /**
     * The `buttonSession` property is used to store the current button session.
     */
    var buttonSession: ButtonSession? = null

    /**
     * The `progressBarSession` property is used to store the current progress bar session.
     */
    var progressBarSession: ProgressbarSession? = null

    /**
     * The `spinnerTapTimestamp` property is used to store the timestamp of a spinner tap event.
     */
    var spinnerTapTimestamp: Long? = null

    /**
     * The `spinnerTouchEvent` property is used to store the touch event associated with a spinner interaction.
     */
    var spinnerTouchEvent: MotionEvent? = null
}
