package cz.dorvezo.libsoftphone.key;

/**
 * The constants for handling network use
 */
public final class NetworkUse
{
    /**
     * All networks allowed
     */
    public static final String PREFER_WIFI = "off";
    
    /**
     * Prefer 3G - WiFi only when no other network is available
     */
    public static final String PREFER_3G = "prefer3G";
    
    /**
     * Work only on WiFi
     */
    public static final String ONLY_WIFI = "on";
}
