// Stand-in for ksoap2-android, written for this build: posts a SOAP 1.2 envelope over HTTP.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /** When true, the raw reply is kept in responseDump. */
    public boolean debug;
    /**
     * Only the reply is kept; ksoap2 with debug set also keeps the request in requestDump.
     */
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** SOAP 1.2 carries no SOAPAction header, so soapAction is not sent. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        URL target = new URL(url);
        // The setting standin.url replaces scheme, host and port, keeping path and query.
        String standin = System.getProperty("standin.url");
        if (standin != null) target = new URL(standin.replaceAll("/+$", "") + target.getFile());

        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer s = new KXmlSerializer();
        s.setOutput(request, "UTF-8");
        envelope.write(s);

        HttpURLConnection c = (HttpURLConnection) target.openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // Only this header and the method are set; ksoap2 also asks for gzip replies and unpacks
        // them.
        c.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        try {
            try (OutputStream out = c.getOutputStream()) {
                request.writeTo(out);
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            String type = c.getContentType();
            if (status >= 400 && (in == null || type == null || !type.contains("xml")))
                throw new IOException("HTTP request failed, HTTP status: " + status);
            byte[] reply;
            try (InputStream i = in) {
                reply = i.readAllBytes();
            }
            if (debug) responseDump = new String(reply, StandardCharsets.UTF_8);
            XmlPullParser p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(new ByteArrayInputStream(reply), null);
            envelope.parse(p);
        } finally {
            c.disconnect();
        }
    }
}
