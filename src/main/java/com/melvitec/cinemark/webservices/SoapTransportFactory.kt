/*
 * Supplies SOAP transports for a URL, with a 15-second timeout by default.
 */
package com.melvitec.cinemark.webservices

import org.ksoap2.transport.HttpTransportSE

interface SoapTransportFactory {
    fun create(url: String, timeoutMs: Int = 15_000): HttpTransportSE
}
