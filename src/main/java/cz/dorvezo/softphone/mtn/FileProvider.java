/*
 * Subclasses the support-library file provider without changing any of its behaviour.
 */
package cz.dorvezo.softphone.mtn;

public class FileProvider extends android.support.v4.content.FileProvider {
}
