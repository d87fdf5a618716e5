/*
 * Declares two optional feature identifiers, G729 and ZRTP, as enum constants.
 */
package cz.dorvezo.libsoftphone.data;

public enum Addon {
    G729,
    ZRTP
}
