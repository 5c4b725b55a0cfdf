package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * An identity-check question of a transaction (jsonNosisFields). The chosen option is marked
 * selected and the list is sent back.
 */
class JsonNosis {
    @SerializedName("Message")
    var message: String? = null

    @SerializedName("Options")
    var options: ArrayList<Option>? = null

    class Option {
        @SerializedName("Text")
        var text: String? = null

        @SerializedName("Selected")
        var selected: Boolean = false

        override fun toString(): String = text ?: ""
    }
}
