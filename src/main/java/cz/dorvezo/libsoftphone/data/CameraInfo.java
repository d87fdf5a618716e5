/*
 * Describes one camera by id, name, position, orientation and flash or torch support; Rotation
 * converts to and from degree values only through its native methods.
 */
package cz.dorvezo.libsoftphone.data;

public final class CameraInfo {

    public String id;
    public String name;
    public Position position;
    public Rotation orientation;

    public boolean hasFlash;
    public boolean hasTorch;

    public enum Position {

        Unknown,
        Front,
        Back,
        Virtual
    }

    public enum Rotation {

        Unknown,
        Rotate_0,
        Rotate_90,
        Rotate_180,
        Rotate_270;

        public native int toDegrees();

        /**
         * Static, so it maps a plain int such as 90 to a constant without needing an existing
         * Rotation.
         */
        public native static Rotation fromDegrees(int degrees);
    }
}
