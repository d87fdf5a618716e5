package cz.dorvezo.softphone.theme;

import android.graphics.drawable.Drawable;

// TODO skeleton
public final class ThemeManager {
    public static Drawable getSilhouettePhoto() {
        return null;
    }
}
