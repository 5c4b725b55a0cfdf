// Stand-in for ksoap2-android, written for this build: the SOAP envelope fields the app uses.
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
    public static final int VER12 = 120;

    /** Elements written into the Header of the request. */
    public Element[] headerOut;
    /** What the reply's Body held: a SoapObject, or a SoapFault. */
    public Object bodyIn;

    /** The app only uses VER12; the envelope is always written as SOAP 1.2. */
    public SoapEnvelope(int version) {
    }
}
