package cz.dorvezo.libsoftphone.key;

/**
 * Settings for keep-awake behavior.
 * 
 */
public final class KeepAwake
{
    /**
     * Keep CPU awake always.
     */
    public static final String ALWAYS = "always";
    
    /**
     * Allow to sleep when in background.
     */
    public static final String FOREGROUND = "foreground";
    
    /**
     * Allow to sleep always.
     */
    public static final String NEVER = "never";
    
    
    /**
     * Automatically determine based on platform capabilities.
     */
    public static final String AUTO = "";
}
