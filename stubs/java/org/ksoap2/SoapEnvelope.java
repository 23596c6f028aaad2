// Small stand-in for ksoap2 (org.ksoap2.SoapEnvelope), written from the app's calls.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    /** SOAP 1.1 envelope namespace. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
