package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class CinemaDisponibilidadExchange {

    // Sin efecto: Id solo se obtiene del JSON
    fun setId(id: String?) {
    }
    @SerializedName("Candys")
    var candys : ArrayList<JsonCandy>? = null
    /**
     * Id is a val, so only Gson's reflective field write can set it.
     */
    @SerializedName("Id") val id : String? = null
}
