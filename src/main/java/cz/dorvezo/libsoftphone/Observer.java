package cz.dorvezo.libsoftphone;

/**
 * Receiver of the SDK's notifications, handed to Instance.setObserver.
 */
public interface Observer {
}
