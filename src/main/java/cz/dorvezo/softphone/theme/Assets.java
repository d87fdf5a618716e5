package cz.dorvezo.softphone.theme;

import cz.dorvezo.content.URL;

/**
 * The theme's images, by URL.
 */
public final class Assets {
    public static final class Images {
        public static final URL plistSectionArrow = new URL("theme:plistSectionArrow.png");
    }
}
