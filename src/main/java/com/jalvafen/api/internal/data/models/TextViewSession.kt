package com.jalvafen.api.internal.data.models

/**
 * A tapped TextView; the states are set only for a CheckedTextView.
 */
data class TextViewSession(
    var text_session_id: String? = null,
    var text_tap_timestamp: Long = 0,
    var text_title: String? = null,
    var element_id: Int = 0,
    var view_type: String? = null,
    var x_coordinate: Double? = null,
    var y_coordinate: Double? = null,
    var screen_x_coordinate: Double? = null,
    var screen_y_coordinate: Double? = null,
    var height: Int? = null,
    var width: Int? = null,
    var initial_state: Boolean? = null,
    var current_state: Boolean? = null
)
