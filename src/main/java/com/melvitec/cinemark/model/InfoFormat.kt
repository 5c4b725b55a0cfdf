package com.melvitec.cinemark.model

/**
 * A projection format shown on the formats screen.
 */
class InfoFormat {
    var formatId: Int = 0
    var title: String? = null
    var description: String? = null
    var urlImage: String? = null
}
