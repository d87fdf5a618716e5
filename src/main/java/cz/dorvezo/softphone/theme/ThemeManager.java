package cz.dorvezo.softphone.theme;

import android.graphics.drawable.Drawable;

import cz.dorvezo.content.URL;

/**
 * Images that come from the theme.
 */
public final class ThemeManager {
    /**
     * @return the theme's picture for a contact without a photo
     */
    public static Drawable getSilhouettePhoto() {
        return new URL("theme:silhouette.png").asDrawable();
    }
}
