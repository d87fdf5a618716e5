/*
 * Pairs one hostname with an array of certificate hash strings.
 */
package cz.dorvezo.libsoftphone.data;

public final class CertificateExceptions {

    public String hostname;
    public String[] hashes;

}
