/*
 * Tries several URLs in turn and returns the first stream that opens, or null when none do.
 */
package cz.dorvezo.content.scheme;

import cz.dorvezo.content.URL;

import java.io.InputStream;

/**
 * "find-first:file.data:a.xml|asset:a.xml": the first of the URLs, split at "|", that opens. A
 * fragment belongs to the whole URL and applies to what opens.
 */
public class FindFirstScheme extends IStreamScheme {
    public InputStream open(URL url) {
        // The bar is escaped because split takes a regular expression.
        for (String each : url.path.split("\\|")) {
            InputStream in = new URL(each).open();
            if (in != null)
                return in;
        }
        return null;
    }
}
