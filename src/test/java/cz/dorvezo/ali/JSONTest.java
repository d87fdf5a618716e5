package cz.dorvezo.ali;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class JSONTest {
    @Test
    public void textRoundTripKeepsTypesAndOrder() {
        String text = "{\"b\":1,\"a\":[true,2.5,\"x\\\"y\",null,{}],\"c\":\"\u00e9\"}";
        JSON json = JSON.parse(text);
        assertEquals(text, json.toString());
        assertEquals(JSON.Type.Dict, json.getType());
        JSON.Dict dict = json.asDict();
        assertEquals(Arrays.asList("b", "a", "c"), Arrays.asList(dict.keySet().toArray()));
        assertEquals(Integer.valueOf(1), dict.get("b").asInt());
        JSON.Array array = dict.get("a").asArray();
        assertEquals(Boolean.TRUE, array.get(0).asBool());
        assertEquals(Double.valueOf(2.5), array.get(1).asFloat());
        assertEquals("x\"y", array.get(2).asString());
        assertEquals(JSON.Type.Null, array.get(3).getType());
        assertEquals(JSON.Type.Dict, dict.getAtPath("a/4").getType());
        assertEquals(text, JSON.parse(" \n" + text.replace(",", " , ") + "\t").toString());
    }

    @Test
    public void dictAndArrayEditsCloneAndParcel() {
        JSON.Dict dict = JSON.Dict.create();
        dict.put("n", 1);
        dict.put("s", "x");
        assertEquals(Integer.valueOf(1), dict.put("n", 2).asInt());
        for (Map.Entry<String, JSON> entry : dict.entrySet())
            if (entry.getKey().equals("s")) assertEquals("x", entry.setValue(JSON.create("y")).asString());
        assertEquals("y", dict.get("s").asString());
        assertEquals(dict.get("s"), dict.get("s"));

        JSON.Array list = JSON.Array.create();
        list.add("two");
        list.add(3);
        list.add(0, true);
        dict.put("list", list);
        list.set(2, 3.0);
        assertEquals("two", dict.getAtPath("list/1").asString());
        assertEquals(Boolean.TRUE, list.remove(0).asBool());
        assertEquals(1, list.indexOf(list.get(1)));
        list.add(list.get(0));
        assertEquals(2, list.lastIndexOf(list.get(0)));
        list.remove(2);
        assertTrue(dict.containsKey("list"));
        assertFalse(dict.containsKey("none"));
        assertTrue(dict.containsValue(dict.get("s")));
        assertFalse(dict.containsValue(JSON.create("y")));
        assertEquals(Arrays.asList(dict.get("n"), dict.get("s"), dict.get("list")), dict.values());
        assertEquals(Integer.valueOf(2), dict.remove("n").asInt());
        assertEquals("{\"s\":\"y\",\"list\":[\"two\",3.0]}", dict.toString());

        JSON.Dict copy = dict.clone();
        copy.getAtPath("list").asArray().add(false);
        assertNotEquals(dict, copy);
        assertEquals(2, list.size());
        copy.clear();
        assertTrue(copy.isEmpty());
        assertFalse(dict.isEmpty());
        assertTrue(JSON.Array.create().isEmpty());
        assertFalse(list.isEmpty());

        Parcel parcel = Parcel.obtain();
        dict.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(dict.toString(), JSON.Dict.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();
    }

    @Test
    public void typeMismatchesGiveNull() {
        JSON json = JSON.create(5);
        assertNull(json.asString());
        assertNull(json.asFloat());
        assertNull(json.asBool());
        assertNull(json.asDict());
        assertNull(json.asArray());
        assertEquals("d", json.asString("d"));
        assertEquals(5, json.asInt(7));
        assertNull(JSON.create(2.0).asInt());
        json.reset();
        assertNull(json.get());
        assertEquals("null", json.toString());

        assertNull(JSON.parse("{\"a\":"));
        assertNull(JSON.parse("[1] 2"));
        assertNull(JSON.Dict.parse("[1]"));
        assertNull(JSON.Array.parse("{}"));
        JSON.Dict dict = JSON.Dict.parse("{\"a\":[1]}");
        assertNull(dict.get("b"));
        assertNull(dict.getAtPath("a/x"));
        assertNull(dict.getAtPath("a/1"));
        assertNull(dict.getAtPath("a/0/b"));
    }

    @Test
    public void iteratorRules() {
        JSON.Array array = JSON.Array.parse("[1,2,3]");
        ListIterator<JSON> it = array.iterator();
        try {
            it.remove();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(Integer.valueOf(1), it.next().asInt());
        it.remove();
        try {
            it.set(JSON.create(9));
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(Integer.valueOf(2), it.next().asInt());
        it.add(JSON.create(5));
        try {
            it.remove();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(Integer.valueOf(3), it.next().asInt());
        assertFalse(it.hasNext());
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
        assertEquals(Integer.valueOf(3), it.previous().asInt());
        it.set(JSON.create(4));
        assertTrue(it.hasPrevious());
        assertEquals("[2,5,4]", array.toString());
    }
}
