/*
 * Builds the SOAP AuthHeader element that is placed in the envelope's outgoing header. Username,
 * Password and Version children are always added in that order, with each argument as text.
 * SessionToken and ExternalIDToken are appended only when given. The header comes back wrapped in
 * a one-element array because ksoap2's headerOut takes an array of elements.
 */
package com.melvitec.cinemark.webservices

import org.kxml2.kdom.Element

class DefaultSoapHeaderFactory : SoapHeaderFactory {
    override fun buildAuthHeader(
        username: String,
        password: String,
        version: String,
        sessionToken: String?,
        externalIdToken: String?
    ): Array<Element> {
        val auth = Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "AuthHeader")

        val e0 = Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "Username")
        e0.addChild(Element.TEXT, username)
        auth.addChild(Element.ELEMENT, e0)

        val e1 = Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "Password")
        e1.addChild(Element.TEXT, password)
        auth.addChild(Element.ELEMENT, e1)

        val e2 = Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "Version")
        e2.addChild(Element.TEXT, version)
        auth.addChild(Element.ELEMENT, e2)

        // Null, empty or whitespace-only tokens are left out entirely rather than sent as empty
        // elements.
        if (!sessionToken.isNullOrBlank()) {
            val s = Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "SessionToken")
            s.addChild(Element.TEXT, sessionToken)
            auth.addChild(Element.ELEMENT, s)
        }
        if (!externalIdToken.isNullOrBlank()) {
            val x = Element().createElement("http://services.nextsolution.net/NSVistaB2B/", "ExternalIDToken")
            x.addChild(Element.TEXT, externalIdToken)
            auth.addChild(Element.ELEMENT, x)
        }

        return arrayOf(auth)
    }
}
