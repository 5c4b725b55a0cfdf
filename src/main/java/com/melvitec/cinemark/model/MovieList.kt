package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One format and version of a film (e.g. 2D, subtitled) and the cinemas showing it.
 */
class MovieList : Serializable {
    @SerializedName("Format")
    var format: String? = null

    @SerializedName("Version")
    var version: String? = null

    @SerializedName("CinemaList")
    var cinemaList: ArrayList<CinemaList>? = null

    /** The sessions of this format at cinemaId, or null when it is not shown there. */
    fun getCinemaList(cinemaId: String?): CinemaList? = cinemaList?.firstOrNull { it.id == cinemaId }
}
