/*
 * Calls the local web service's CheckLogin directly over ksoap2, outside Robolectric, once over
 * HTTP and then over HTTPS. The call goes to a named host that reaches the local server through
 * the proxy setting. The test checks that the seeded user gets a JSON answer and that wrong logins
 * get an empty one.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.LocalServer;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** The app's SOAP calls reach the local web service through the proxy setting, over HTTP and HTTPS. */
public class LocalServerTest {

    @Test
    public void checkLoginAnswersWithTheSeededUserAndRefusesAWrongLogin() throws Exception {
        // The server must be started before the first SOAP call.
        LocalServer.start();

        String answer = checkLogin("http://service.example/webservices/CDS_Mobile.asmx", "somchai.k", "Visit#101");
        // The answer is a JSON array; its first element is the user's row.
        JsonObject user = JsonParser.parseString(answer).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("101", user.get("UserID").getAsString());
        assertEquals("Somchai", user.get("FirstName").getAsString());

        // Login.java goes on to the main screen only for a non-empty answer.
        assertEquals("", checkLogin("https://service.example/webservices/CDS_Mobile.asmx", "somchai.k", "wrong"));
        // An unknown user is refused the same way as a wrong password.
        assertEquals("", checkLogin("https://service.example/webservices/CDS_Mobile.asmx", "nobody", "Visit#101"));
    }

    /**
     * Builds a SOAP 1.1 CheckLogin request in the CDS_Service namespace and returns the response's
     * text form.
     */
    private static String checkLogin(String url, String userName, String password) throws Exception {
        SoapObject request = new SoapObject("CDS_Service", "CheckLogin");
        request.addProperty("UserName", userName);
        request.addProperty("Password", password);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 write the envelope in the form .NET ASMX services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(url).call("CDS_Service/CheckLogin", envelope);
        return envelope.getResponse().toString();
    }
}
