package com.jalvafen.api.internal.analytics

/**
 * A singleton class that contains constant values used throughout the analytics collection process.
 */
object AnalyticsConstants {

    /**
     * Tag used for logging and debugging analytics-related events.
     */
    const val TAG: String = "Analytics"

    /**
     * The field name representing the mDelegate listener of ViewListenerInfo class.
     */
    const val LISTENER_DELEGATE: String = "mDelegate"

    /**
     * The field name representing the mOnDateChangeListener of ViewListenerInfo class.
     */
    const val LISTENER_DATE_CHANGE: String = "mOnDateChangeListener"

    /**
     * The field name representing the mOnTouchListener of ViewListenerInfo class.
     */
    const val LISTENER_TOUCH: String = "mOnTouchListener"

    /**
     * The field name representing the mOnClickListener of ViewListenerInfo class.
     */
    const val LISTENER_CLICK: String = "mOnClickListener"

    /**
     * The field name representing the OnFocusChangeListener of ViewListenerInfo class.
     */
    const val LISTENER_FOCUS_CHANGE: String = "mOnFocusChangeListener"

    /**
     * The constants representing the perform click motion activities.
     */
    const val FOCUS_BY_TAB: String = "Tabbed"
    /**
     * FOCUS_BY_TAP and FORM_SUBMIT_BY_TAP hold the same string, so a recorded value alone cannot
     * tell a focus tap from a submit tap; the event kind must say which it was.
     */
    const val FOCUS_BY_TAP: String = "Tapped"
    const val FORM_SUBMIT_BY_TAP: String = "Tapped"
    const val FORM_SUBMIT_BY_ENTER: String = "Enter"


}
