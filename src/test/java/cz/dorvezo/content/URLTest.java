package cz.dorvezo.content;

import cz.dorvezo.ali.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class URLTest {
    @Test
    public void parsesFieldsAndRejectsInvalidUrls() {
        URL url = new URL("HTTP://jo:secret@host.example:8080/a/b?x=1#top");
        assertEquals("http", url.scheme);
        assertEquals("jo", url.user);
        assertEquals("secret", url.password);
        assertEquals("host.example", url.host);
        assertEquals(8080, url.port);
        assertEquals("/a/b", url.path);
        assertEquals("x=1", url.query);
        assertEquals("top", url.fragment);
        assertEquals("http://jo:secret@host.example:8080/a/b?x=1#top", url.toString());
        assertEquals("http://host.example:8080/a/b?x=1#top", url.toSecureString());

        url.set("find-first:theme:a.png|asset:b.png");
        assertEquals("find-first", url.scheme);
        assertEquals("theme:a.png|asset:b.png", url.path);
        assertNull(url.host);
        assertNull(url.fragment);

        for (String invalid : new String[] { "no scheme", "theme/a.png", "1x:a", "http://host:99999/", "data:,a b", "data:,50%" }) {
            try {
                new URL(invalid);
                fail(invalid);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Test
    public void readsEachScheme() throws IOException {
        // The scheme table keeps the data folder of the test that filled it; each test has its own.
        URL._schemes.clear();
        File notes = new File(AndroidUtil.getApplicationContext().getFilesDir(), "notes");
        notes.mkdirs();
        try (FileWriter out = new FileWriter(new File(notes, "a.xml"))) {
            out.write("<a><b>hi</b><c>#80FF0000</c><tabs><selected>#FF3366CC</selected></tabs></a>");
        }

        assertNotNull(new URL("asset:theme/silhouette.png").asBitmap());
        assertNotNull(new URL("theme:silhouette.png").asDrawable());
        assertNull(new URL("theme:none.png").asDrawable());

        assertEquals("hi", new URL("file.data:notes/a.xml#b").asString());
        assertEquals("#80FF0000", new URL("file:" + notes.getPath() + "/a.xml").asXML().getChild("c").getValue());
        assertNull(new URL("file.data:notes/a.xml#x/y").asString());
        assertEquals(Integer.valueOf(0xFF3366CC), new URL("file:" + notes.getPath() + "/a.xml#tabs/selected").asColor());
        assertEquals("hi", new URL("find-first:file.data:none.xml|file.data:notes/a.xml#b").asString());

        assertEquals("hi", new URL("data:text/plain;base64,aGk=").asString());
        assertEquals("a b", new URL("data:,a%20b").asString());
        assertEquals(0x80FF0000, new URL("data:,%2380FF0000").asColor(0));

        assertTrue(new URL("resource:raw/eula").asString().contains("End User Licence Agreement"));
        assertNull(new URL("resource:raw/none").open());

        URL unknown = new URL("unknown:a.png");
        assertNull(unknown.open());
        assertNull(unknown.asString());
        assertEquals(7, unknown.asColor(7));
    }
}
