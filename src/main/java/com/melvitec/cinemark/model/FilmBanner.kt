package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * A banner that films list by id in FilmBannerList.
 */
class FilmBanner {
    @SerializedName("Id")
    var id: Int? = null

    @SerializedName("URLImagePath")
    var urlImagePath: String? = null
}
