package com.melvitec.cinemark.model

/**
 * A payment card type offered at checkout: key is sent as the card type, name is shown.
 */
class Card(var key: String?, var name: String?) {
    override fun toString(): String = name ?: ""
}
