// Stand-in for ksoap2-android, written for this build: a SOAP fault read from a reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /** The fault's reason text (SOAP 1.2 Reason/Text). */
    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
