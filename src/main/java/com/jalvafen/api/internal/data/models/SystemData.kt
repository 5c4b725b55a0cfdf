/*
 * Immutable snapshot of device details with a timestamp; every field must be passed in, as none
 * has a default.
 */
package com.jalvafen.api.internal.data.models

internal data class SystemData(
    val dateTime: Long,
    val model : String,
    val osVersion : String,
    val totalMemory : Long,
    val language : String,
    val screenAvailable: String,
    val timezoneAugust : Int,
    val timezoneFebruary : Int,
    val timezoneNow : Int
)
