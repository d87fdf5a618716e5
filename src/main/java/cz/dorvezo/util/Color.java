package cz.dorvezo.util;

/**
 * Colour helpers.
 */
public final class Color {
    private Color() {
    }

    /**
     * Moves each channel the given percentage of the way to white, keeping alpha. For example
     * 10 % lighter turns 0xFF000000 into 0xFF191919.
     */
    public static int makeColorLighter(int color, int percent) {
        int r = android.graphics.Color.red(color);
        int g = android.graphics.Color.green(color);
        int b = android.graphics.Color.blue(color);
        return android.graphics.Color.argb(android.graphics.Color.alpha(color),
                r + (255 - r) * percent / 100, g + (255 - g) * percent / 100, b + (255 - b) * percent / 100);
    }
}
