// Small stand-in for ksoap2 (SoapPrimitive), written from the app's calls.
package org.ksoap2.serialization;

/** The text of a reply's result element; callers read it with toString(). */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
