/*
 * Wraps the JSON key Data as a nullable list of LoyaltyTransaction.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class LoyaltyHistory {

   @SerializedName("Data")
   var history : ArrayList<LoyaltyTransaction>? = null

}
