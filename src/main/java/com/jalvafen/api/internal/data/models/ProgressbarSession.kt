package com.jalvafen.api.internal.data.models

/**
 * A SeekBar or RatingBar touch: progress at tap begin and at release, with the bar's range.
 */
data class ProgressbarSession(
    var progressbar_session_id: String? = null,
    var progressbar_tap_begin_timestamp: Long = 0,
    var progressbar_tap_end_timestamp: Long = 0,
    var element_id: Int = 0,
    var view_type: String? = null,
    var initial_progress: Int? = null,
    var current_progress: Int? = null,
    var max_progress: Int? = null,
    var min_progress: Int? = null,
    var x_coordinate: Double? = null,
    var y_coordinate: Double? = null,
    var height: Int? = null,
    var width: Int? = null
)
