package cz.dorvezo.libsoftphone.key;

public final class IncomingCallsMode
{
    public static final String OFF = "off";
    public static final String PUSH = "push";
    /**
     * FOREGROUND is stored as "fg", not as its own name.
     */
    public static final String FOREGROUND = "fg";
    /**
     * Don't register, send status - 199 offline - immediatelly for every
     * incoming call
     */
    public static final String REJECT = "offReg";
}
