package com.jalvafen.api.internal.data.models

/**
 * A touch on a container, relative to it, with the container's size.
 */
data class TouchCoordinate(
    var touch_timestamp: Long = 0,
    var x_coordinate: Double? = null,
    var y_coordinate: Double? = null,
    var height: Int? = null,
    var width: Int? = null
)
