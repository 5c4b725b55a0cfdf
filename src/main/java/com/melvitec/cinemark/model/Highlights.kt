package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * A banner of the home carousel. buttonAction is "#" (no action), "/pelicula/<slug>" or a web
 * address.
 */
class Highlights {
    @SerializedName("URLImage")
    var urlImage: String? = null

    @SerializedName("ButtonAction")
    var buttonAction: String? = null
}
