/*
 * Describes one codec by payload number, two display names and bit rate.
 */
package cz.dorvezo.libsoftphone.data;

public final class CodecInfo {

    public String payloadNumber;
    public String displayName;
    public String displayNameShort;
    public int bitsPerSecond;
}
