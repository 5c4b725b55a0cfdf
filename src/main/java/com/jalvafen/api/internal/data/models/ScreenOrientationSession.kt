package com.jalvafen.api.internal.data.models

/**
 * The screen orientation seen when a screen is shown.
 */
data class ScreenOrientationSession(
    var screen_orientation_session_id: String? = null,
    var screen_orientation: String? = null,
    var screen_orientation_timestamp: Long = 0
)
