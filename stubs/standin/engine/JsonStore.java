/*
 * Stand-in for the JSON storage of the SDK's native library: Robolectric shadows of JSON,
 * JSON.Dict, JSON.Array and JSON.Dict.Entry. Values live in a table keyed by handle (the holders'
 * mPointer), so two holders of one value are equal; a value put into a dict or array is held
 * there, not copied, and clone copies deeply. It reads and writes JSON text. The table is cleared
 * after each test.
 */
package standin.engine;

import cz.dorvezo.ali.JSON;
import cz.dorvezo.ali.PointerHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class JsonStore {
    /** A value: its type and content (String, Boolean, Integer, Double, a list or map of nodes, or null). */
    static final class Node {
        JSON.Type type;
        Object value;

        Node(JSON.Type type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    /** What a dict entry refers to: its dict and key. */
    static final class Slot {
        final Map<String, Node> dict;
        final String key;

        Slot(Map<String, Node> dict, String key) {
            this.dict = dict;
            this.key = key;
        }
    }

    static final Map<Long, Object> storage = new HashMap<Long, Object>();
    static final Map<Object, Long> handles = new IdentityHashMap<Object, Long>();
    static final Field pointer = field("mPointer");
    static final Field owner = field("mOwner");

    private JsonStore() {
    }

    private static Field field(String name) {
        try {
            Field f = PointerHolder.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the holder the handle of the stored value, one handle for each value. */
    static <T extends PointerHolder> T hold(T holder, Object value) {
        Long handle = handles.get(value);
        if (handle == null) {
            handle = (long) handles.size() + 1;
            handles.put(value, handle);
            storage.put(handle, value);
        }
        try {
            pointer.setLong(holder, handle);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return holder;
    }

    static Object stored(PointerHolder holder) {
        try {
            return storage.get(pointer.getLong(holder));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSON json(Node node) {
        return node == null ? null : hold(new JSON(), node);
    }

    static JSON.Dict dict(Map<String, Node> map) {
        return hold(new JSON.Dict(), map);
    }

    static JSON.Array array(List<Node> list) {
        return hold(new JSON.Array(), list);
    }

    static Node copy(Node node) {
        Object value = node.value;
        if (value instanceof Map) {
            Map<String, Node> map = new LinkedHashMap<String, Node>();
            for (Map.Entry<String, Node> each : ((Map<String, Node>) value).entrySet())
                map.put(each.getKey(), copy(each.getValue()));
            value = map;
        } else if (value instanceof List) {
            List<Node> list = new ArrayList<Node>();
            for (Node each : (List<Node>) value)
                list.add(copy(each));
            value = list;
        }
        return new Node(node.type, value);
    }

    /** Follows "a/0/b": dict keys and array indexes; null when the path leads nowhere. */
    static Node at(Node node, String path) {
        for (String name : path.split("/")) {
            if (name.isEmpty()) continue;
            if (node.type == JSON.Type.Dict) {
                node = ((Map<String, Node>) node.value).get(name);
            } else if (node.type == JSON.Type.Array) {
                List<Node> list = (List<Node>) node.value;
                try {
                    int index = Integer.parseInt(name);
                    node = index >= 0 && index < list.size() ? list.get(index) : null;
                } catch (NumberFormatException e) {
                    node = null;
                }
            } else {
                node = null;
            }
            if (node == null) return null;
        }
        return node;
    }

    /** The text's value, or null when the text is not JSON. */
    static Node read(String text) {
        if (text == null) return null;
        try {
            Reader reader = new Reader(text);
            Node node = reader.value();
            reader.space();
            return reader.at == text.length() ? node : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void write(Node node, StringBuilder out) {
        String comma = "";
        switch (node.type) {
            case String:
                quote((String) node.value, out);
                break;
            case Array:
                out.append('[');
                for (Node each : (List<Node>) node.value) {
                    out.append(comma);
                    write(each, out);
                    comma = ",";
                }
                out.append(']');
                break;
            case Dict:
                out.append('{');
                for (Map.Entry<String, Node> each : ((Map<String, Node>) node.value).entrySet()) {
                    out.append(comma);
                    comma = ",";
                    quote(each.getKey(), out);
                    out.append(':');
                    write(each.getValue(), out);
                }
                out.append('}');
                break;
            case Null:
                out.append("null");
                break;
            default:
                out.append(node.value);
        }
    }

    static void quote(String s, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        out.append('"');
    }

    /** Reads JSON text; throws on text that is not JSON. */
    static final class Reader {
        final String text;
        int at;

        Reader(String text) {
            this.text = text;
        }

        Node value() {
            space();
            if (take('{')) {
                Map<String, Node> map = new LinkedHashMap<String, Node>();
                if (!take('}')) {
                    do {
                        space();
                        String key = string();
                        expect(':');
                        map.put(key, value());
                    } while (take(','));
                    expect('}');
                }
                return new Node(JSON.Type.Dict, map);
            }
            if (take('[')) {
                List<Node> list = new ArrayList<Node>();
                if (!take(']')) {
                    do list.add(value()); while (take(','));
                    expect(']');
                }
                return new Node(JSON.Type.Array, list);
            }
            if (text.startsWith("\"", at)) return new Node(JSON.Type.String, string());
            if (word("true")) return new Node(JSON.Type.Bool, true);
            if (word("false")) return new Node(JSON.Type.Bool, false);
            if (word("null")) return new Node(JSON.Type.Null, null);
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) at++;
            String number = text.substring(start, at);
            if (number.matches("-?\\d+")) {
                try {
                    return new Node(JSON.Type.Int, Integer.parseInt(number));
                } catch (NumberFormatException e) {
                    // too big for an int: kept as a float
                }
            }
            return new Node(JSON.Type.Float, Double.parseDouble(number));
        }

        String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
                if (c == '\\') {
                    c = text.charAt(at++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                        at += 4;
                    } else {
                        int i = "bfnrt".indexOf(c);
                        if (i >= 0) c = "\b\f\n\r\t".charAt(i);
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        void space() {
            while (at < text.length() && " \t\r\n".indexOf(text.charAt(at)) >= 0) at++;
        }

        boolean take(char c) {
            space();
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!take(c)) throw new IllegalArgumentException("'" + c + "' expected at " + at);
        }

        boolean word(String w) {
            if (!text.startsWith(w, at)) return false;
            at += w.length();
            return true;
        }
    }

    @Implements(JSON.class)
    public static class ShadowJSON {
        @RealObject
        private JSON real;

        private Node node() {
            return (Node) stored(real);
        }

        @Implementation
        protected static JSON create() {
            return json(new Node(JSON.Type.Null, null));
        }

        @Implementation
        protected static JSON parse(String s) {
            return json(read(s));
        }

        @Implementation
        public String toString() {
            StringBuilder out = new StringBuilder();
            write(node(), out);
            return out.toString();
        }

        @Implementation
        protected JSON clone() {
            return json(copy(node()));
        }

        @Implementation
        protected JSON getAtPath(String path) {
            return json(at(node(), path));
        }

        @Implementation
        protected Object get() {
            Node node = node();
            if (node.type == JSON.Type.Dict) return dict((Map<String, Node>) node.value);
            if (node.type == JSON.Type.Array) return array((List<Node>) node.value);
            return node.value;
        }

        @Implementation
        protected JSON.Type getType() {
            return node().type;
        }

        /** The node becomes the empty value of that type. */
        @Implementation
        protected void setType(JSON.Type type) {
            Object[] empty = {"", new ArrayList<Node>(), new LinkedHashMap<String, Node>(), false, 0, 0.0, null};
            set(type, empty[type.ordinal()]);
        }

        private void set(JSON.Type type, Object value) {
            Node node = node();
            node.type = type;
            node.value = value;
        }

        @Implementation
        protected void set(String s) {
            set(JSON.Type.String, s);
        }

        @Implementation
        protected void set(JSON.Array a) {
            set(JSON.Type.Array, stored(a));
        }

        @Implementation
        protected void set(JSON.Dict d) {
            set(JSON.Type.Dict, stored(d));
        }

        @Implementation
        protected void set(boolean b) {
            set(JSON.Type.Bool, b);
        }

        @Implementation
        protected void set(int i) {
            set(JSON.Type.Int, i);
        }

        @Implementation
        protected void set(double d) {
            set(JSON.Type.Float, d);
        }

        /** Not named reset: that would stand in for JSON.reset(). */
        @Resetter
        public static void clearStorage() {
            storage.clear();
            handles.clear();
        }
    }

    @Implements(JSON.Dict.class)
    public static class ShadowDict {
        @RealObject
        private JSON.Dict real;

        private Map<String, Node> map() {
            return (Map<String, Node>) stored(real);
        }

        @Implementation
        protected static JSON.Dict create() {
            return dict(new LinkedHashMap<String, Node>());
        }

        @Implementation
        protected static JSON.Dict parse(String s) {
            Node node = read(s);
            return node != null && node.type == JSON.Type.Dict ? dict((Map<String, Node>) node.value) : null;
        }

        @Implementation
        protected JSON.Dict clone() {
            return dict((Map<String, Node>) copy(new Node(JSON.Type.Dict, map())).value);
        }

        @Implementation
        protected JSON get(Object key) {
            return json(map().get(key));
        }

        @Implementation
        protected JSON put(String key, JSON value) {
            return json(map().put(key, (Node) stored(value)));
        }

        @Implementation
        protected JSON remove(Object key) {
            return json(map().remove(key));
        }

        @Implementation
        protected int size() {
            return map().size();
        }

        @Implementation
        protected boolean isEmpty() {
            return map().isEmpty();
        }

        @Implementation
        protected void clear() {
            map().clear();
        }

        @Implementation
        protected boolean containsKey(Object key) {
            return map().containsKey(key);
        }

        /** Whether that very value is held here, as Array.indexOf finds it. */
        @Implementation
        protected boolean containsValue(Object value) {
            return value instanceof JSON && map().containsValue(stored((JSON) value));
        }

        @Implementation
        protected ArrayList<JSON> values() {
            ArrayList<JSON> values = new ArrayList<JSON>();
            for (Node node : map().values())
                values.add(json(node));
            return values;
        }

        @Implementation
        protected Set<String> keySet() {
            return new LinkedHashSet<String>(map().keySet());
        }

        @Implementation
        protected Set<Map.Entry<String, JSON>> entrySet() {
            Set<Map.Entry<String, JSON>> entries = new LinkedHashSet<Map.Entry<String, JSON>>();
            for (String key : map().keySet()) {
                JSON.Dict.Entry entry = hold(new JSON.Dict.Entry(), new Slot(map(), key));
                try {
                    owner.set(entry, real);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                entries.add(entry);
            }
            return entries;
        }

        @Implementation
        protected JSON getAtPath(String path) {
            return json(at(new Node(JSON.Type.Dict, map()), path));
        }
    }

    @Implements(JSON.Dict.Entry.class)
    public static class ShadowEntry {
        @RealObject
        private JSON.Dict.Entry real;

        private Slot slot() {
            return (Slot) stored(real);
        }

        @Implementation
        protected String getKey() {
            return slot().key;
        }

        @Implementation
        protected JSON getValue() {
            return json(slot().dict.get(slot().key));
        }

        @Implementation
        protected JSON setValue(JSON json) {
            return json(slot().dict.put(slot().key, (Node) stored(json)));
        }
    }

    @Implements(JSON.Array.class)
    public static class ShadowArray {
        @RealObject
        private JSON.Array real;

        private List<Node> list() {
            return (List<Node>) stored(real);
        }

        @Implementation
        protected static JSON.Array create() {
            return array(new ArrayList<Node>());
        }

        @Implementation
        protected static JSON.Array parse(String s) {
            Node node = read(s);
            return node != null && node.type == JSON.Type.Array ? array((List<Node>) node.value) : null;
        }

        @Implementation
        protected JSON.Array clone() {
            return array((List<Node>) copy(new Node(JSON.Type.Array, list())).value);
        }

        @Implementation
        protected void add(int location, JSON object) {
            list().add(location, (Node) stored(object));
        }

        @Implementation
        protected JSON get(int location) {
            return json(list().get(location));
        }

        @Implementation
        protected JSON set(int location, JSON object) {
            return json(list().set(location, (Node) stored(object)));
        }

        @Implementation
        protected JSON remove(int location) {
            return json(list().remove(location));
        }

        @Implementation
        protected void remove(int location, int count) {
            list().subList(location, location + count).clear();
        }

        /** The place of that very value (the list's equals: nodes are equal only to themselves), -1 when it is not here. */
        @Implementation
        protected int indexOf(Object object) {
            return object instanceof JSON ? list().indexOf(stored((JSON) object)) : -1;
        }

        /** The last place of that very value, -1 when it is not here. */
        @Implementation
        protected int lastIndexOf(Object object) {
            return object instanceof JSON ? list().lastIndexOf(stored((JSON) object)) : -1;
        }

        @Implementation
        protected int size() {
            return list().size();
        }

        @Implementation
        protected boolean isEmpty() {
            return list().isEmpty();
        }

        @Implementation
        protected JSON getAtPath(String path) {
            return json(at(new Node(JSON.Type.Array, list()), path));
        }
    }
}
