package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A person of a film's PersonList; type "D" marks a director.
 */
class MovieActor : Serializable {
    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Type")
    var type: String? = null
}
