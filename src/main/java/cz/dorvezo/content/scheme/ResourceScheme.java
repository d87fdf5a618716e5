package cz.dorvezo.content.scheme;

import cz.dorvezo.content.URL;

import java.io.InputStream;

// TODO skeleton
public class ResourceScheme extends IStreamScheme {
    public InputStream open(URL url) {
        return null;
    }
}
