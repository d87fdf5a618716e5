/*
 * Declares a final class with no members of its own.
 */
package cz.dorvezo.libsoftphone.data;

public final class ModificationProps {
}
