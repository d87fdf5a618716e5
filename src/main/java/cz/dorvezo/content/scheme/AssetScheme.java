/*
 * Opens the asset named by the URL's path after URL.decode; ThemeScheme reuses openAsset with a
 * folder prefix.
 */
package cz.dorvezo.content.scheme;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.content.URL;

import java.io.IOException;
import java.io.InputStream;

/**
 * "asset:theme/a.png": a file of the app's assets.
 */
public class AssetScheme extends IStreamScheme {
    public InputStream open(URL url) {
        return openAsset(URL.decode(url.path));
    }

    protected InputStream openAsset(String name) {
        try {
            return AndroidUtil.getApplicationContext().getAssets().open(name);
        } catch (IOException e) {
            // A missing asset throws IOException, and that becomes null, the value every scheme
            // gives when nothing opens.
            return null;
        }
    }
}
