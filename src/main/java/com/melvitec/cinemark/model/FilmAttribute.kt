package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * A missing intAttributeId leaves attributeId at 0.
 */
class FilmAttribute {
    @SerializedName("intAttributeId")
    var attributeId: Int = 0

    @SerializedName("strTitle")
    var title: String? = null

    @SerializedName("strPosterMessage")
    var strPosterMessage: String? = null
}
