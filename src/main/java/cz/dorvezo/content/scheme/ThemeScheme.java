/*
 * Opens files in the assets' theme folder by putting "theme/" before the decoded path.
 */
package cz.dorvezo.content.scheme;

import cz.dorvezo.content.URL;

import java.io.InputStream;

/**
 * "theme:a.png": a file of the theme, the assets' "theme" folder.
 */
public class ThemeScheme extends AssetScheme {
    public InputStream open(URL url) {
        return openAsset("theme/" + URL.decode(url.path));
    }
}
