/*
 * Part of the host (Robolectric), not of the application. Robolectric runs the @Resetter methods
 * of its own shadows only, not of the shadows listed in robolectric.properties; this provider runs
 * theirs after each test, so the stand-ins' state does not pass from one test to the next.
 */
package standin.host;

import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

public class Resetters implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        try (InputStream in = Resetters.class.getClassLoader().getResourceAsStream("robolectric.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            for (String name : properties.getProperty("shadows", "").split(",")) {
                if (name.trim().isEmpty()) continue;
                for (Method m : Class.forName(name.trim(), false, Resetters.class.getClassLoader()).getDeclaredMethods())
                    if (m.isAnnotationPresent(Resetter.class))
                        m.invoke(null);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot reset the stand-ins", e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
