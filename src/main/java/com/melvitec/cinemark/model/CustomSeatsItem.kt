/*
 * Carries seat-map settings read from JSON: one value per seat state (available, non-available,
 * blocked, selected, wide, wheelchair), the screen, font and background values, film name, legal
 * text, an id and a default-map flag.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class CustomSeatsItem {
    /**
     * Nullable, so an absent key stays null and callers must treat null apart from false.
     */
    @SerializedName("bitDefaultMap")
    var bitDefaultMap: Boolean? = null

    @JvmField
    @SerializedName("strWideSeat")
    var strWideSeat: String? = null

    @SerializedName("strFontColorContainer")
    var strFontColorContainer: String? = null

    @SerializedName("Id")
    var id: Int = 0

    @JvmField
    @SerializedName("strWheelchairSeat")
    var strWheelchairSeat: String? = null

    @SerializedName("strFontColorUnSelected")
    var strFontColorUnSelected: String? = null

    @SerializedName("strLegales")
    var strLegales: String? = null

    @JvmField
    @SerializedName("strAvailableSeat")
    var strAvailableSeat: String? = null

    @JvmField
    @SerializedName("strBlockedSeat")
    var strBlockedSeat: String? = null

    @JvmField
    @SerializedName("strNonAvailableSeat")
    var strNonAvailableSeat: String? = null

    @JvmField
    @SerializedName("strSelectedSeat")
    var strSelectedSeat: String? = null

    @SerializedName("strFontColorSelected")
    var strFontColorSelected: String? = null

    @SerializedName("strBackgroundColor")
    var strBackgroundColor: String? = null

    @SerializedName("strFilmName")
    var strFilmName: String? = null

    @JvmField
    @SerializedName("strScreen")
    var strScreen: String? = null
}
