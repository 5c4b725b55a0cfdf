/*
 * Builds ksoap2 HTTP transports for one endpoint, making a new transport on each call.
 */
package com.melvitec.cinemark.di

import org.ksoap2.transport.HttpTransportSE

class SoapTransportFactory(private val endpoint: String) {
    /**
     * The timeout defaults to 15000 ms.
     */
    fun create(timeoutMs: Int = 15000): HttpTransportSE = HttpTransportSE(endpoint, timeoutMs)
}
