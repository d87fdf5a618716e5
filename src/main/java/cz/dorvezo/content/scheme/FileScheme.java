package cz.dorvezo.content.scheme;

import cz.dorvezo.content.URL;

import java.io.InputStream;

// TODO skeleton
public class FileScheme extends IStreamScheme {
    public FileScheme() {
    }

    public FileScheme(String root) {
    }

    public InputStream open(URL url) {
        return null;
    }
}
