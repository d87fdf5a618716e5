/*
 * Lists five audio output routes, from the receiver and headset to Bluetooth.
 */
package cz.dorvezo.libsoftphone.data;

public enum AudioRoute {
    Receiver,
    Headset,
    Speaker,
    BluetoothSCO,
    BluetoothA2DP
}
