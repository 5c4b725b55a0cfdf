package com.melvitec.cinemark.model

import com.melvitec.cinemark.utils.CinemaUtils

/**
 * What a ticket of a format costs when exchanged: points, plus money in cents when above 0.
 */
class ExchangeItem {
    var format: String = ""
    var points: Int = 0
    var money: Int = 0

    fun formattedValue(): String =
        if (money > 0) CinemaUtils.parsePricePoints(money, true, points) else "${points}pts."
}
