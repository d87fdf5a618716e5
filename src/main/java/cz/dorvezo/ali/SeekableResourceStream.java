/*
 * Drains an InputStream completely into a byte array during construction, closing the stream even
 * if reading fails. The data is then held in memory and its size is known up front.
 */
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
}
