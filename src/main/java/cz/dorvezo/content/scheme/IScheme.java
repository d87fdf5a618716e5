/*
 * Declares the reads every URL scheme serves: a raw stream, and the same content as a bitmap,
 * colour, drawable, string or XML tree.
 */
package cz.dorvezo.content.scheme;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cz.dorvezo.ali.XML;
import cz.dorvezo.content.URL;

import java.io.InputStream;

/**
 * Reads the content a URL of one scheme points to.
 */
public interface IScheme {
    InputStream open(URL url);

    Bitmap getBitmap(URL url);

    Integer getColor(URL url);

    Drawable getDrawable(URL url);

    String getString(URL url);

    XML getXML(URL url);
}
