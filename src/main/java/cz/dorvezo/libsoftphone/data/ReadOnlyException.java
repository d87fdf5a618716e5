package cz.dorvezo.libsoftphone.data;

/**
 * Thrown when a change is asked of data that the SDK keeps read-only.
 */
public class ReadOnlyException extends Exception {
}
