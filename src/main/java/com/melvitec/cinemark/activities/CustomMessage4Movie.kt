/*
 * Nullable pair of a custom message id and a Movie value.
 */
package com.melvitec.cinemark.activities

class CustomMessage4Movie {
    var CustomMensajeId: String? = null
    var Movie: String? = null
}
