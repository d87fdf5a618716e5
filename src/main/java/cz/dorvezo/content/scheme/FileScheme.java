/*
 * Opens a local file from the decoded path, taken alone or under a fixed root; a file that cannot
 * be opened gives null.
 */
package cz.dorvezo.content.scheme;

import cz.dorvezo.content.URL;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * "file:///sdcard/a.xml": a file by its path; with a root, a path under the root
 * ("file.data:a.xml").
 */
public class FileScheme extends IStreamScheme {
    /**
     * Null means the path stands alone; otherwise new File(mRoot, path) joins them, so "a.xml"
     * under root "/data" opens "/data/a.xml".
     */
    private final String mRoot;

    public FileScheme() {
        mRoot = null;
    }

    public FileScheme(String root) {
        mRoot = root;
    }

    public InputStream open(URL url) {
        String path = URL.decode(url.path);
        try {
            return new FileInputStream(mRoot == null ? new File(path) : new File(mRoot, path));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
