/*
 * Checks the app's FileProvider under its authority. A file in the files directory maps to a
 * content URI with a files path segment and can be read back through the content resolver. A file
 * in the cache directory is rejected with IllegalArgumentException.
 */
package cz.dorvezo.softphone.mtn;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    private static final String AUTHORITY = "cz.dorvezo.softphone.mtn.fileprovider";

    @Test
    public void fileUnderFilesOpensThroughItsContentUri() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "logs/sip.txt");
        // The parent directory is created so that the nested path can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("REGISTER".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, file);
        assertEquals("content://" + AUTHORITY + "/files/logs/sip.txt", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("REGISTER", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try {
            // No URI can be made for a file in the cache directory, so fail is reached only if no
            // exception is thrown.
            FileProvider.getUriForFile(app, AUTHORITY, new File(app.getCacheDir(), "x.txt"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
