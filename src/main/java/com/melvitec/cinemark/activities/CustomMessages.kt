/*
 * A custom message with Id and text, looked up by CustomMessage4Candy ids.
 */
package com.melvitec.cinemark.activities

class CustomMessages {
    @JvmField
    var Id: String? = null
    @JvmField
    var Mensaje: String? = null
}
