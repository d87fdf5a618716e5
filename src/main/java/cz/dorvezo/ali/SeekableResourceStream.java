package cz.dorvezo.ali;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the bytes of a resource so that the engine can read it from any position, as often as it
 * plays it.
 */
public class SeekableResourceStream {
    private final byte[] mData;
    private int mPosition;

    public SeekableResourceStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = stream.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } finally {
            stream.close();
        }
        mData = out.toByteArray();
    }

    public int size() {
        return mData.length;
    }

    public void seek(int position) {
        mPosition = Math.max(0, Math.min(position, mData.length));
    }

    /**
     * Reads up to length bytes from the current position; -1 at the end.
     */
    public int read(byte[] buffer, int offset, int length) {
        if (mPosition >= mData.length) return -1;
        int n = Math.min(length, mData.length - mPosition);
        System.arraycopy(mData, mPosition, buffer, offset, n);
        mPosition += n;
        return n;
    }
}
