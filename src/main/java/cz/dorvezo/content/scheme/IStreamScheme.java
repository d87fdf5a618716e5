package cz.dorvezo.content.scheme;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cz.dorvezo.ali.XML;
import cz.dorvezo.content.URL;

// TODO skeleton
public abstract class IStreamScheme implements IScheme {
    public Bitmap getBitmap(URL url) {
        return null;
    }

    public Integer getColor(URL url) {
        return null;
    }

    public Drawable getDrawable(URL url) {
        return null;
    }

    public String getString(URL url) {
        return null;
    }

    public XML getXML(URL url) {
        return null;
    }
}
