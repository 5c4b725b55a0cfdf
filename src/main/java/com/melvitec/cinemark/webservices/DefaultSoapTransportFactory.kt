/*
 * Creates a ksoap2 HttpTransportSE for the given URL and millisecond timeout.
 */
package com.melvitec.cinemark.webservices

import org.ksoap2.transport.HttpTransportSE

class DefaultSoapTransportFactory : SoapTransportFactory {
    override fun create(url: String, timeoutMs: Int): HttpTransportSE {
        return HttpTransportSE(url, timeoutMs)
    }
}
