// Small stand-in for ksoap2 (SoapObject), written from the app's calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A web method call: its namespace, its name and the named parameters in the order added. */
public class SoapObject {

    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Any value is sent as its toString() text; null is sent as an empty element. */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }
}
