/*
 * Names four kinds of network link, with NoneAvailable for no connection.
 */
package cz.dorvezo.libsoftphone.data;

/**
 * Kind of the network the device is connected through.
 */
public enum Network {
    NoneAvailable,
    Wifi,
    Mobile,
    Other
}
