/*
 * Records one spinner interaction: tap time and position, picked item and its time, and element id
 * and size.
 */
package com.jalvafen.api.internal.data.models

/**
 * Every property is a settable var defaulting to null or zero, so an instance can be filled in
 * later.
 */
internal data class SpinnerSession(
    var spinner_session_id: String? = null,
    var spinner_tap_timestamp: Long = 0,
    var x_coordinate: Double? = null,
    var y_coordinate: Double? = null,
    var screen_x_coordinate: Double? = null,
    var screen_y_coordinate: Double? = null,
    var selected_item_index: Int = 0,
    var selected_item_timestamp: Long = 0,
    var element_id: Int = 0,
    var height: Int? = null,
    var width: Int? = null
)
