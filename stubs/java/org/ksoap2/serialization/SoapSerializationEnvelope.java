// Small stand-in for ksoap2 (SoapSerializationEnvelope), written from the app's calls.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * toXml renders the held request; parse reads a reply into a result text or a fault, which
 * getResponse then returns or throws.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Set for .NET (.asmx) services: the parameters then carry the method's namespace. */
    public boolean dotNet;

    private SoapObject request;
    private SoapPrimitive response;
    private String fault;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public SoapObject getOutputSoapObject() {
        return request;
    }

    /** The text of the reply's result element, or null when the reply had none. */
    public Object getResponse() throws IOException {
        // A fault comes out as a plain IOException here, where ksoap2 throws a SoapFault, a
        // subclass of IOException.
        if (fault != null) {
            throw new IOException("SOAP fault: " + fault);
        }
        return response;
    }

    /** The request as a SOAP 1.1 document. */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        String method = dotNet ? request.name : "n0:" + request.name;
        sb.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            String name = request.names.get(i);
            Object value = request.values.get(i);
            sb.append('<').append(name).append(dotNet ? ">" : " xmlns=\"\">")
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(name).append('>');
        }
        return sb.append("</").append(method).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply: a Fault, or a method response whose first element holds the result. */
    public void parse(InputStream in) throws IOException {
        response = null;
        fault = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
            Element reply = firstElement(body);
            if (reply == null) {
                throw new IOException("Empty SOAP body");
            }
            if ("Fault".equals(reply.getLocalName())) {
                Node text = reply.getElementsByTagName("faultstring").item(0);
                fault = text == null ? "" : text.getTextContent();
                return;
            }
            Element result = firstElement(reply);
            if (result != null) {
                // Every result becomes a SoapPrimitive of its text, even a nested element, where
                // ksoap2 would build a SoapObject.
                response = new SoapPrimitive(result.getTextContent());
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Bad SOAP reply: " + e, e);
        }
    }

    private static Element firstElement(Node parent) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
