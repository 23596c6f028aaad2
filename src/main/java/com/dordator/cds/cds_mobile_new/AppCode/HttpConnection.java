/*
 * Fetches a URL with one GET and returns the whole response body as UTF-8 text. Connection
 * failures and HTTP error statuses reach the caller as IOException, because getInputStream throws
 * on them.
 */
package com.dordator.cds.cds_mobile_new.AppCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a URL's body as text.
 */
public class HttpConnection {

    public String readUrl(String mapsApiDirectionsUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mapsApiDirectionsUrl).openConnection();
        try {
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies the body in chunks of up to 8192 bytes until read returns -1. Only the bytes
            // read each time are written, so a short last chunk adds no leftover buffer bytes.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            return output.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
