/*
 * Holds a response status line split into a code string and a phrase string.
 */
package cz.dorvezo.libsoftphone.data;

public final class ResponseStatusLine {

    public String code;
    public String phrase;
}
