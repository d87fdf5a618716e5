/*
 * Builds every content form from a subclass's open: bitmaps and drawables decode the stream,
 * strings read it whole as UTF-8, and XML parses that string. Each reader opens its own stream and
 * closes it when done, so a subclass only has to return a fresh stream or null.
 */
package cz.dorvezo.content.scheme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.XML;
import cz.dorvezo.content.URL;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A scheme that only opens a stream; the other forms are read from that stream. Each gives null
 * when the URL opens nothing or its content is not of that form.
 */
public abstract class IStreamScheme implements IScheme {
    public Bitmap getBitmap(URL url) {
        InputStream in = open(url);
        if (in == null)
            return null;
        try {
            // decodeStream gives null for data that is not an image, and that null is the result.
            return BitmapFactory.decodeStream(in);
        } finally {
            close(in);
        }
    }

    /**
     * The text as a colour, "#RRGGBB" or "#AARRGGBB" (or a colour name); a fragment picks it from
     * the XML tree.
     */
    public Integer getColor(URL url) {
        String text = url.asString();
        if (text == null)
            return null;
        try {
            // Trimming lets text with a trailing newline still parse; parseColor throws on any
            // other text it does not know.
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Drawable getDrawable(URL url) {
        Bitmap bitmap = getBitmap(url);
        // Wrapping the bitmap with the app's resources makes the drawable take the display's
        // density.
        return bitmap == null ? null : new BitmapDrawable(AndroidUtil.getApplicationContext().getResources(), bitmap);
    }

    /**
     * The content as UTF-8 text.
     */
    public String getString(URL url) {
        InputStream in = open(url);
        if (in == null)
            return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public XML getXML(URL url) {
        String text = getString(url);
        return text == null ? null : XML.parse(text);
    }

    private static void close(InputStream in) {
        // The content has already been read, so a failure to close is ignored.
        try {
            in.close();
        } catch (IOException e) {
        }
    }
}
