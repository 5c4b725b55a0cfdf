/*
 * Mutable record of one button tap, holding its timing, title, element, long-press flag, position
 * and size.
 */
package com.jalvafen.api.internal.data.models

/**
 * Every field has a default, with timestamps at zero and the rest at null or false, so an empty
 * instance can be filled in later.
 */
data class ButtonSession(
        var button_session_id: String? = null,
        var button_tap_begin_timestamp: Long = 0,
        var button_tap_end_timestamp: Long = 0,
        var button_title: String? = null,
        var element_id: String? = null,
        var is_long_pressed: Boolean? = false,
        var x_coordinate: Double? = null,
        var y_coordinate: Double? = null,
        var height: Int? = null,
        var width: Int? = null)
