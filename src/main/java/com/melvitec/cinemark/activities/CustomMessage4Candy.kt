/*
 * Nullable pair linking a custom message id to a product MCode.
 */
package com.melvitec.cinemark.activities

class CustomMessage4Candy {
    @JvmField
    var CustomMensajeId: String? = null
    @JvmField
    var MCode: String? = null
}
