/*
 * Lists the features built into the SDK; the array holds only Addons.
 */
package cz.dorvezo.libsoftphone;

/**
 * What this build of the SDK is made with.
 */
public final class SDK {
    public enum Feature {
        Addons
    }

    /**
     * The features this build is made with.
     */
    public static final Feature[] features = {Feature.Addons};
}
