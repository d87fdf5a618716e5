/*
 * Fetches an http URL by GET through HttpURLConnection and hands back the response body as a
 * stream.
 */
package cz.dorvezo.content.scheme;

import cz.dorvezo.content.URL;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * "http://host/path": the body of a GET answered with success.
 */
public class HTTPScheme extends IStreamScheme {
    public InputStream open(URL url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url.toString()).openConnection();
            // Error statuses make getInputStream throw, so they also give null.
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
