/*
 * Static helpers built around one process-wide Context and the main thread. setContext stores the
 * context that the resource, package and display getters read, so it must run before any of them
 * or they throw a NullPointerException. runAsMainThread uses the shared main-thread handler to run
 * work synchronously on the UI thread from any thread. checkAllNativeClassesImplemented walks a
 * fixed list of class names and logs each one that cannot be loaded or resolved.
 */
package cz.dorvezo.ali;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cz.dorvezo.softphone.mtn.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.CountDownLatch;

/**
 * Helpers the SDK and the application share: the current context, logging and resources.
 */
public final class AndroidUtil {
    /**
     * Handler of the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The classes that declare native methods; each must resolve once the library is loaded.
     */
    private static final String[] NATIVE_CLASSES = {
            "cz.dorvezo.libsoftphone.Instance",
            "cz.dorvezo.libsoftphone.Instance$Audio",
            "cz.dorvezo.libsoftphone.Instance$Audio$Recorder",
            "cz.dorvezo.libsoftphone.Instance$Calls",
            "cz.dorvezo.libsoftphone.Instance$Messaging",
            "cz.dorvezo.libsoftphone.Instance$Registration",
            "cz.dorvezo.libsoftphone.Instance$NumberRewriting",
            "cz.dorvezo.libsoftphone.Instance$Video",
            "cz.dorvezo.libsoftphone.Instance$Ringtones",
            "cz.dorvezo.libsoftphone.Instance$System",
            "cz.dorvezo.libsoftphone.Instance$Settings",
            "cz.dorvezo.libsoftphone.Instance$Log",
            "cz.dorvezo.libsoftphone.Instance$Push",
            "cz.dorvezo.libsoftphone.Instance$Security",
            "cz.dorvezo.libsoftphone.Instance$Security$ZRTP",
            "cz.dorvezo.libsoftphone.Instance$Certificates",
            "cz.dorvezo.libsoftphone.Instance$DNS",
            "cz.dorvezo.libsoftphone.data.CameraInfo$Rotation",
            "cz.dorvezo.libsoftphone.data.SMS$Message",
            "cz.dorvezo.libsoftphone.data.SMS$FetchResult",
            "cz.dorvezo.ali.JSON",
            "cz.dorvezo.ali.JSON$Dict",
            "cz.dorvezo.ali.JSON$Dict$Entry",
            "cz.dorvezo.ali.JSON$Array",
            "cz.dorvezo.content.URL",
            "cz.dorvezo.module.settings.account.ui.MtnFormActivity",
    };

    /**
     * This is null until setContext runs. getApplicationContext then returns null, while the other
     * getters dereference it directly.
     */
    private static Context sContext;

    private AndroidUtil() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getApplicationContext() {
        return sContext == null ? null : sContext.getApplicationContext();
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * @return a when it is not null, else b
     */
    public static <T> T coalesce(T a, T b) {
        return a != null ? a : b;
    }

    public static <T> boolean contains(T[] array, T item) {
        // A null array contains nothing. A null item matches a null element, and other items are
        // compared with equals.
        if (array != null)
            for (T each : array)
                if (each == null ? item == null : each.equals(item))
                    return true;
        return false;
    }

    /**
     * @return the build number from the build integer resource
     */
    public static int getApplicationBuild() {
        return sContext.getResources().getInteger(R.integer.build);
    }

    /**
     * @return the versionName of the manifest, or "" when the package cannot be read
     */
    public static String getApplicationVersion() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getDeviceScreenHeight() {
        return sContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the raw resource's bytes, or null when it cannot be read
     */
    public static SeekableResourceStream getRawResource(int id) {
        try {
            // The whole resource is read into memory and its stream closed before this returns.
            return new SeekableResourceStream(sContext.getResources().openRawResource(id));
        } catch (IOException e) {
            log("AndroidUtil", "Cannot read raw resource " + id + ": " + e);
            return null;
        }
    }

    public static String getResourceString(int id) {
        return sContext.getResources().getString(id);
    }

    /**
     * Runs the task on the main thread and returns once it has run.
     */
    public static void runAsMainThread(final Runnable task) {
        // On the main thread, posting and then waiting would block the only thread that could run
        // the task, so the task runs inline instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // countDown sits in finally so the waiting caller is released even when the task
                // throws. The exception itself is raised on the main thread, not in the caller.
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            // This blocks the calling thread until the main thread has run the task, so the caller
            // must not hold anything the main thread is waiting on.
            done.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, possibly before the task has run. The interrupt
            // flag is restored so the caller can see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Resolves each class that declares native methods and logs those that do not resolve.
     *
     * @return true when all of them resolve
     */
    public static boolean checkAllNativeClassesImplemented() {
        boolean all = true;
        for (String name : NATIVE_CLASSES) {
            // Any Throwable, such as ClassNotFoundException or a linkage error, marks only this
            // name as failing. The loop carries on, so every failing class is logged in one pass
            // and the result is false if any failed.
            try {
                Class<?> c = Class.forName(name);
                // Errors raised while listing the declared methods, or the native ones' parameter
                // types, are caught below in the same way as a missing class.
                for (Method m : c.getDeclaredMethods())
                    if (Modifier.isNative(m.getModifiers()))
                        m.getParameterTypes();
            } catch (Throwable e) {
                log("Library", "Native class not implemented: " + name + " (" + e + ")");
                all = false;
            }
        }
        return all;
    }
}
