/*
 * Opens the file of an app resource, looking up its id from the type and name in the URL path.
 */
package cz.dorvezo.content.scheme;

import android.content.Context;
import android.content.res.Resources;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.content.URL;

import java.io.InputStream;

/**
 * "resource:type/name", such as "resource:raw/eula" or "resource:drawable/icon": the file of the
 * app's resource of that type and name.
 */
public class ResourceScheme extends IStreamScheme {
    public InputStream open(URL url) {
        int slash = url.path.indexOf('/');
        if (slash < 0)
            return null;
        Context context = AndroidUtil.getApplicationContext();
        Resources res = context.getResources();
        // For "raw/eula" the slash at index 3 gives type "raw" and name "eula"; getIdentifier
        // returns 0 when no such resource exists.
        int id = res.getIdentifier(url.path.substring(slash + 1), url.path.substring(0, slash), context.getPackageName());
        try {
            return id == 0 ? null : res.openRawResource(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
