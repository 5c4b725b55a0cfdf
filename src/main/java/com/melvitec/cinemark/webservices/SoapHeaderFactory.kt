package com.melvitec.cinemark.webservices

import org.kxml2.kdom.Element

/**
 * Both tokens default to null, so callers may pass only the credentials and the version.
 */
interface SoapHeaderFactory {
    /**
     * Construye un header AuthHeader con los campos requeridos.
     */
    fun buildAuthHeader(
        user: String,
        pass: String,
        version: String,
        sessionId: String? = null,
        externalIdToken: String? = null
    ): Array<Element>
}
