package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

/**
 * A message about where to pick up the candies of an order.
 */
class PickupMessages {
    @SerializedName("Title")
    var title: String? = null

    @SerializedName("Message")
    var message: String? = null
}
