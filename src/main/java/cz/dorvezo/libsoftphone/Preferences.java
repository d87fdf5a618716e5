package cz.dorvezo.libsoftphone;

/**
 * The SDK's preferences. Instance.init creates the class it is given, this one by default, and
 * keeps it in Instance.preferences; an application extends it with its own settings.
 */
public class Preferences {
}
