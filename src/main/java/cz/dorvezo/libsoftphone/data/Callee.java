/*
 * Wraps a number or address to dial, keeping the trimmed text and deriving from it a dialable-only
 * form and a toll-free area.
 */
package cz.dorvezo.libsoftphone.data;

/**
 * A number or address to call or text.
 */
public final class Callee {

    /**
     * Where a number belongs; alpha3 is the area's three-letter code, or a pseudo-area such as
     * "FREE" for toll-free numbers.
     */
    public static final class Area {

        public String alpha3;

        public Area(String alpha3) {
            this.alpha3 = alpha3;
        }
    }

    private final String mNumber;

    public Callee(String number) {
        // Null becomes the empty string, so every method works on a non-null string.
        mNumber = number == null ? "" : number.trim();
    }

    /**
     * @return the number without its formatting: only the dialable characters and any leading +
     */
    public String canonical() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < mNumber.length(); i++) {
            char c = mNumber.charAt(i);
            // A plus is kept only as the first kept character: "+420 (123) 45-6" gives
            // "+420123456", while "1+2" gives "12".
            if (Character.isDigit(c) || c == '*' || c == '#' || c == ',' || (c == '+' && out.length() == 0))
                out.append(c);
            else if (Character.isLetter(c) || c == '@')
                return mNumber; // an address, kept as given
        }
        return out.toString();
    }

    /**
     * @return the number as the user wrote it
     */
    public String humanReadable() {
        return mNumber;
    }

    /**
     * @return the toll-free pseudo-area for numbers of the free ranges (0800, 800 and the
     * international +800), else null
     */
    public Area getArea() {
        String number = canonical();
        // "0800 123" canonicalises to "0800123" and matches; an address such as "a@b" is returned
        // as given and matches none.
        if (number.startsWith("+800") || number.startsWith("0800") || number.startsWith("800"))
            return new Area("FREE");
        return null;
    }
}
