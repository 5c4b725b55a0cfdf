// Stand-in for ksoap2-android, written for this build: writes the SOAP 1.2 request and reads the reply.
package org.ksoap2.serialization;

import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** Set by every caller; properties are always written in the namespace of their SoapObject. */
    public boolean dotNet;
    /** When false, each property carries an i:type attribute. */
    public boolean implicitTypes;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer s) throws IOException {
        s.setPrefix("i", XSI);
        s.setPrefix("d", XSD);
        s.setPrefix("soap", ENV);
        s.startTag(ENV, "Envelope");
        s.startTag(ENV, "Header");
        // headerOut must be set before writing: a null array throws here, whereas ksoap2 skips the
        // header elements when it is null.
        for (Element e : headerOut) e.write(s);
        s.endTag(ENV, "Header");
        s.startTag(ENV, "Body");
        String ns = bodyOut.namespace;
        s.setPrefix("", ns);
        s.startTag(ns, bodyOut.name);
        for (int i = 0; i < bodyOut.values.size(); i++) {
            Object v = bodyOut.values.get(i);
            s.startTag(ns, bodyOut.names.get(i));
            if (v == null) s.attribute(XSI, "nil", "true");
            else {
                if (!implicitTypes) s.attribute(XSI, "type", "d:" + (v instanceof Integer ? "int"
                        : v instanceof Long ? "long" : v instanceof Boolean ? "boolean" : "string"));
                s.text(String.valueOf(v));
            }
            s.endTag(ns, bodyOut.names.get(i));
        }
        s.endTag(ns, bodyOut.name);
        s.endTag(ENV, "Body");
        s.endTag(ENV, "Envelope");
        s.flush();
    }

    /** Reads a reply: bodyIn becomes the Body's first element as a SoapObject, or a SoapFault. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        int t;
        // The reply's Header is skipped unread, where ksoap2 keeps it in headerIn.
        while ((t = p.next()) != XmlPullParser.START_TAG || !"Body".equals(p.getName()))
            if (t == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("No SOAP Body in reply");
        bodyIn = p.nextTag() != XmlPullParser.START_TAG ? null
                : "Fault".equals(p.getName()) ? readFault(p) : read(p, true);
    }

    private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
        String reason = null;
        int depth = p.getDepth();
        while (p.next() != XmlPullParser.END_TAG || p.getDepth() > depth)
            if (reason == null && p.getEventType() == XmlPullParser.START_TAG
                    && "Text".equals(p.getName())) reason = p.nextText();
        return new SoapFault(reason);
    }

    /** An element with child elements becomes a SoapObject, one without becomes its text. */
    private static Object read(XmlPullParser p, boolean object) throws IOException, XmlPullParserException {
        SoapObject o = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        int t;
        while ((t = p.next()) != XmlPullParser.END_TAG) {
            if (t == XmlPullParser.START_TAG) o.addProperty(p.getName(), read(p, false));
            else if (t == XmlPullParser.TEXT) text.append(p.getText());
        }
        // A leaf element comes back as a plain String here, where ksoap2 gives a SoapPrimitive, so
        // a cast to SoapPrimitive fails against this stub.
        return object || o.getPropertyCount() > 0 ? o : text.toString();
    }
}
