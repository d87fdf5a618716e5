/*
 * Turns a data URL's own payload into a stream held in memory, decoding it as base64 or as text
 * according to the marker before the comma.
 */
package cz.dorvezo.content.scheme;

import android.util.Base64;

import cz.dorvezo.content.URL;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * "data:[type][;base64],payload" (RFC 2397): the payload itself, base64-decoded when the type
 * ends with ";base64", else percent-decoded text.
 */
public class DataScheme extends IStreamScheme {
    public InputStream open(URL url) {
        // The first comma splits the type from the payload, so later commas stay in the payload; a
        // path with no comma gives null.
        int comma = url.path.indexOf(',');
        if (comma < 0)
            return null;
        String payload = url.path.substring(comma + 1);
        try {
            byte[] bytes = url.path.substring(0, comma).endsWith(";base64")
                    ? Base64.decode(payload, Base64.DEFAULT) : URL.decode(payload).getBytes("UTF-8");
            return new ByteArrayInputStream(bytes);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
