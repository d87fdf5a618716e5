/*
 * Stand-in for the natives of cz.dorvezo.content.URL in the SDK's native library, which is not to
 * be had: a parser that fills URL's fields, the text forms, percent encoding, and the app's data
 * and shared folders. As java.net.URI: "scheme://user:password@host:port/path?query#fragment" is
 * split in full; a URL whose part after the scheme does not start with "/" (such as
 * "asset:theme/a.png" or "data:,text") is opaque: all of it up to "#" is the path. Fields keep the
 * text as written (percent escapes stay); port 0 means none.
 */
package standin.engine;

import android.content.Context;
import android.net.Uri;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.content.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.util.regex.Pattern;

@Implements(URL.class)
public class ShadowURL {
    private static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*");
    /** Characters no URL may hold, and a "%" without two hex digits. */
    private static final Pattern INVALID = Pattern.compile("[\\s\\p{Cntrl}]|%(?![0-9A-Fa-f]{2})");

    @RealObject
    private URL mUrl;

    @Implementation
    protected boolean parse(String s) {
        int colon = s.indexOf(':');
        if (colon < 0 || !SCHEME.matcher(s.substring(0, colon)).matches() || INVALID.matcher(s).find())
            return false;
        String scheme = s.substring(0, colon).toLowerCase();
        String rest = s.substring(colon + 1);
        String fragment = null;
        String query = null;
        String user = null;
        String password = null;
        String host = null;
        int port = 0;
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            fragment = rest.substring(hash + 1);
            rest = rest.substring(0, hash);
        }
        if (rest.startsWith("/")) {
            int question = rest.indexOf('?');
            if (question >= 0) {
                query = rest.substring(question + 1);
                rest = rest.substring(0, question);
            }
            if (rest.startsWith("//")) {
                int slash = rest.indexOf('/', 2);
                String authority = rest.substring(2, slash < 0 ? rest.length() : slash);
                rest = slash < 0 ? "" : rest.substring(slash);
                int at = authority.lastIndexOf('@');
                if (at >= 0) {
                    String userInfo = authority.substring(0, at);
                    authority = authority.substring(at + 1);
                    int split = userInfo.indexOf(':');
                    user = split < 0 ? userInfo : userInfo.substring(0, split);
                    password = split < 0 ? null : userInfo.substring(split + 1);
                }
                int portColon = authority.lastIndexOf(':');
                if (portColon > authority.lastIndexOf(']')) {
                    String digits = authority.substring(portColon + 1);
                    authority = authority.substring(0, portColon);
                    if (!digits.isEmpty()) {
                        if (!digits.matches("[0-9]{1,5}") || Integer.parseInt(digits) > 65535)
                            return false;
                        port = Integer.parseInt(digits);
                    }
                }
                host = authority;
            }
        }
        mUrl.scheme = scheme;
        mUrl.user = user;
        mUrl.password = password;
        mUrl.host = host;
        mUrl.port = port;
        mUrl.path = rest;
        mUrl.query = query;
        mUrl.fragment = fragment;
        return true;
    }

    @Implementation
    public String toString() {
        return text(true);
    }

    @Implementation
    protected String toSecureString() {
        return text(false);
    }

    /** The URL's text, with or without the user and password. */
    private String text(boolean withUser) {
        StringBuilder out = new StringBuilder();
        if (mUrl.scheme != null)
            out.append(mUrl.scheme).append(':');
        if (mUrl.host != null) {
            out.append("//");
            if (withUser && mUrl.user != null) {
                out.append(mUrl.user);
                if (mUrl.password != null)
                    out.append(':').append(mUrl.password);
                out.append('@');
            }
            out.append(mUrl.host);
            if (mUrl.port > 0)
                out.append(':').append(mUrl.port);
        }
        if (mUrl.path != null)
            out.append(mUrl.path);
        if (mUrl.query != null)
            out.append('?').append(mUrl.query);
        if (mUrl.fragment != null)
            out.append('#').append(mUrl.fragment);
        return out.toString();
    }

    @Implementation
    protected static String encode(String s) {
        return Uri.encode(s);
    }

    @Implementation
    protected static String decode(String s) {
        return Uri.decode(s);
    }

    /** The app's private files folder. */
    @Implementation
    protected static String getDataPath() {
        return AndroidUtil.getApplicationContext().getFilesDir().getPath();
    }

    /** The app's folder on shared storage, the private files folder while there is none. */
    @Implementation
    protected static String getSharedPath() {
        Context context = AndroidUtil.getApplicationContext();
        File shared = context.getExternalFilesDir(null);
        return (shared != null ? shared : context.getFilesDir()).getPath();
    }
}
