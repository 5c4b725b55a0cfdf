package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class CinemaDisponibilidadExchange {

    // Sin efecto: Id solo se obtiene del JSON
    fun setId(id: String?) {
    }
    @SerializedName("Candys")
    var Candys : ArrayList<JsonCandy>? = null
    /**
     * Id is a val, so only Gson's reflective field write can set it.
     */
    val Id : String? = null
}
