package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection and bypasses the empty setters below, so values from the JSON
 * still arrive.
 */
class Revocation {
    @SerializedName("IsRevocable")
    var isRevocable = false

    // The setter ignores the value; the field is only filled by deserialization
    @SerializedName("ToShow")
    var toShow = false
        set(_toShow)
    {
    }

    // The setter ignores the value; the field is only filled by deserialization
    @SerializedName("Message")
    var message: String? = null
        set(_message) {
        }
}
