/*
 * Parses a URL string into public component fields through native code, then sends each read to a
 * handler chosen by the scheme name. The handlers live in a static map that is filled only while
 * it is empty, so all instances with the same scheme share one handler object. An unknown or
 * missing scheme falls back to a handler whose open returns null. The as* methods read the target
 * as a stream, bitmap, color, drawable, string or XML tree.
 */
package cz.dorvezo.content;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import cz.dorvezo.ali.XML;
import cz.dorvezo.content.scheme.AssetScheme;
import cz.dorvezo.content.scheme.DataScheme;
import cz.dorvezo.content.scheme.FileScheme;
import cz.dorvezo.content.scheme.FindFirstScheme;
import cz.dorvezo.content.scheme.HTTPScheme;
import cz.dorvezo.content.scheme.IScheme;
import cz.dorvezo.content.scheme.IStreamScheme;
import cz.dorvezo.content.scheme.ResourceScheme;
import cz.dorvezo.content.scheme.ThemeScheme;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class URL {
	public String scheme;
	public String user;
	public String password;
	public String host;
	public int port;
	public String path;
	public String query;
	public String fragment;

	protected IScheme _scheme;

	public URL(String s) {
		set(s);
	}

	native protected boolean parse(String s);

	public InputStream open() {
		return _scheme.open(this);
	}

	public Bitmap asBitmap() {
		return _scheme.getBitmap(this);
	}

	public Integer asColor() {
		return _scheme.getColor(this);
	}

	public int asColor(int def) {
		Integer color = asColor();
		if (color != null)
			return color;
		else
			return def;
	}

	public Drawable asDrawable() {
		Drawable d = null;
		// An out-of-memory failure while loading the drawable is swallowed and reported as a null
		// drawable.
		try {
			d = _scheme.getDrawable(this);
		} catch (OutOfMemoryError e) {
		}
		return d;
	}

	/**
	 * A non-empty fragment is treated as a path inside the loaded XML document, and the first
	 * value found there is returned; if no document loads, the result is null.
	 */
	public String asString() {
		String value; 
		if (TextUtils.isEmpty(fragment))
			value = _scheme.getString(this);
		else {
			XML tree = _scheme.getXML(this);
			value = tree == null ? null : tree.getFirstValueAtPath(fragment);
		}
		return value;
	}

	public XML asXML() {
		return _scheme.getXML(this);
	}

	public void set(String s) {
		fillSchemes();
		// A null string skips parsing and leaves the fields as they were, so the handler is looked
		// up from the existing scheme field.
		if (s != null && !parse(s))
			throw new IllegalArgumentException("Invalid URL " + s);
		_scheme = _schemes.get(scheme);
		if (_scheme == null)
			_scheme = _null;
	}

	native protected static String getDataPath();
	native protected static String getSharedPath();

	public static void fillSchemes() {
		if (_schemes.isEmpty()) {
			_schemes.put("asset", new AssetScheme());
			_schemes.put("data", new DataScheme());
			_schemes.put("file", new FileScheme());
			_schemes.put("file.data", new FileScheme(getDataPath()));
			_schemes.put("file.sdcard", new FileScheme(Environment.getExternalStorageDirectory().getPath()));
			_schemes.put("file.shared", new FileScheme(getSharedPath()));
			_schemes.put("find-first", new FindFirstScheme());
			_schemes.put("http", new HTTPScheme());
			_schemes.put("resource", new ResourceScheme());
			_schemes.put("theme", new ThemeScheme());
		}
	}

	public native String toString();
	public native String toSecureString(); // Hides authentication information

	public static native String encode(String s);
	public static native String decode(String s);
	
	protected static Map<String, IScheme> _schemes = new HashMap<String, IScheme>();
	
	/**
	 * Only open is overridden here and it returns null, so opening a URL with an unrecognised
	 * scheme gives no stream.
	 */
	protected static IScheme _null = new IStreamScheme() {
		public InputStream open(URL uri) {
			return null;
		}
	};
}
