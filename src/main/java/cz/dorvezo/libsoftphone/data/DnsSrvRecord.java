/*
 * Holds one DNS SRV answer: target host, port, priority and weight.
 */
package cz.dorvezo.libsoftphone.data;

public final class DnsSrvRecord {

    public String host;
    public int port;
    public int priority;
    public int weight;
}
