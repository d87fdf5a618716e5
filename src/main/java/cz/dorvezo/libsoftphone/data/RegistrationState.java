/*
 * Declares an enum with no constants, so null is its only possible value.
 */
package cz.dorvezo.libsoftphone.data;

public enum RegistrationState {
}
