/*
 * Wraps a JSON value, and the Dict and Array containers, whose storage and core operations are
 * native methods. The Java code adds typed convenience layers on top. Each typed put, add, set or
 * setValue first wraps its argument with JSON.create(value), which calls the native create() and
 * then the matching native set. Bulk and derived collection operations are built from a few native
 * primitives such as add(int, JSON), remove(int), indexOf, get and size. All three types cross
 * Parcel boundaries as text: writeToParcel writes toString() and each CREATOR calls the matching
 * parse on the read string.
 */
package cz.dorvezo.ali;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A single JSON value whose kind is reported by getType(). The as* accessors read it through the
 * native get().
 */
public class JSON extends PointerHolder implements Cloneable, Parcelable
{
   private static final String TAG = JSON.class.getSimpleName();

   /**
    * Kinds a value can take. setType switches to one of them, and reset() uses Null.
    */
   public enum Type
   {
      String,
      Array,
      Dict,
      Bool,
      Int,
      Float,
      Null
   }

   /**
    * Map view of a JSON object. Lookup, mutation, iteration and parsing are native; only putAll,
    * the typed put overloads and parceling are written in Java.
    */
   public static final class Dict extends PointerHolder implements Cloneable, Map<String, JSON>, Parcelable
   {
      public static native Dict parse(String s);
      public native Dict clone();
      public native void clear();
      public native boolean containsKey(Object object);
      public native boolean containsValue(Object object);
      public native ArrayList<JSON> values();
      /**
       * Defers to PointerHolder's equals, so no entry-by-entry comparison happens in this class.
       */
      @Override
      public boolean equals(Object object)
      {
         return super.equals(object);
      }
      @Override
      public int hashCode()
      {
         return super.hashCode();
      }
      public native Set<Map.Entry<String, JSON>> entrySet();
      public native JSON get(Object object);
      public native boolean isEmpty();
      public native Set<String> keySet();
      public native JSON put(String key, JSON value);
      public native JSON getAtPath(String path);
      /**
       * Each typed put boxes its value in a new JSON before calling the native put. For example,
       * put("n", 3) runs create(), then set(3), then put("n", json).
       */
      public JSON put(String key, String value) { return put(key, JSON.create(value)); }
      public JSON put(String key, Array value) { return put(key, JSON.create(value)); }
      public JSON put(String key, Dict value) { return put(key, JSON.create(value)); }
      public JSON put(String key, boolean value) { return put(key, JSON.create(value)); }
      public JSON put(String key, int value) { return put(key, JSON.create(value)); }
      public JSON put(String key, double value) { return put(key, JSON.create(value)); }
      /**
       * Copies entries one at a time through the native put. The previous values that put returns
       * are discarded.
       */
      public void putAll(Map<? extends String, ? extends JSON> map)
      {
         for (Map.Entry<? extends String, ? extends JSON> entry : map.entrySet())
            put(entry.getKey(), entry.getValue());
      }
      public native JSON remove(Object key);
      public native int size();

      /**
       * Map entry whose key, value and setValue are native. Two entries are equal when they share
       * mOwner and key, whatever their values.
       */
      public static final class Entry extends PointerHolder implements Map.Entry<String, JSON>
      {
         public native String getKey();
         public native JSON getValue();
         @Override
         public boolean equals(Object o)
         {
            if (!(o instanceof Entry)) return false;
            Entry other = (Entry) o;
            return mOwner.equals(other.mOwner) && getKey().equals(other.getKey());
         }
         @Override
         public int hashCode()
         {
            // Hashes the key only, which matches equals because equal entries always have equal
            // keys.
            return getKey().hashCode();
         }
         public native JSON setValue(JSON json);
         /**
          * The typed setValue overloads wrap their argument with JSON.create in the same way as
          * the typed put overloads.
          */
         public JSON setValue(String value) { return setValue(JSON.create(value)); }
         public JSON setValue(Array value) { return setValue(JSON.create(value)); }
         public JSON setValue(Dict value) { return setValue(JSON.create(value)); }
         public JSON setValue(boolean value) { return setValue(JSON.create(value)); }
         public JSON setValue(int value) { return setValue(JSON.create(value)); }
         public JSON setValue(double value) { return setValue(JSON.create(value)); }
      }

      /**
       * The JSON text, which parse reads back.
       */
      @Override
      public String toString() { return JSON.create(this).toString(); }
      /**
       * Returns 0 because only a String is written to the Parcel.
       */
      @Override
      public int describeContents() { return 0; }
      /**
       * Writes the JSON text, which ParcelableCreator.createFromParcel turns back into a Dict with
       * Dict.parse.
       */
      @Override
      public void writeToParcel(Parcel out, int flags) { out.writeString(toString()); }
      /**
       * Android looks up this static CREATOR field to rebuild a Dict from a Parcel.
       */
      public static final ParcelableCreator CREATOR = new ParcelableCreator();
      public static final class ParcelableCreator implements Parcelable.Creator<Dict>
      {
         @Override
         public Dict createFromParcel(Parcel in) { return Dict.parse(in.readString()); }
         @Override
         public Dict[] newArray(int size) { return new Dict[size]; }
      }

      /**
       * Native factory for a new Dict.
       */
      public static native Dict create();
   }

   /**
    * List view of a JSON array. Storage and element access are native, and the List methods in
    * Java are expressed through add(int, JSON), remove(int), indexOf, get and size.
    */
   public static final class Array extends PointerHolder implements Cloneable, List<JSON>, Parcelable
   {
      public static native Array parse(String s);
      public native Array clone();
      @Override
      public boolean equals(Object object)
      {
         return super.equals(object);
      }
      @Override
      public int hashCode()
      {
         return super.hashCode();
      }
      /**
       * Cursor-based ListIterator that reads and edits the enclosing Array by index, with no copy
       * of the elements.
       */
      @SuppressWarnings("unused")
      public final class Iterator implements ListIterator<JSON>
      {
        /**
         * Index of the element next() would return; previous() returns the one at mLocation - 1.
         */
        private int mLocation;
        /**
         * Index last returned by next() or previous(). It is -1 when there is none, or after add
         * or remove, so that set and remove then throw IllegalStateException.
         */
        private int mLastLocation = -1;
        private Iterator(int location) { mLocation = location; }
        public boolean isMutable() { return Array.this.isMutable(); }
        @Override
        public void add(JSON object) { Array.this.add(mLocation++, object); mLastLocation = -1; }
        public void add(String value) { add(JSON.create(value)); }
        public void add(Array value) { add(JSON.create(value)); }
        public void add(Dict value) { add(JSON.create(value)); }
        public void add(boolean value) { add(JSON.create(value)); }
        public void add(int value) { add(JSON.create(value)); }
        public void add(double value) { add(JSON.create(value)); }
        @Override
        public boolean hasNext() { return mLocation < Array.this.size(); }
        @Override
        public boolean hasPrevious() { return mLocation > 0; }
        @Override
        public JSON next()
        {
           if (!hasNext()) throw new NoSuchElementException();
           // Records the index, then advances. From cursor 0 this returns element 0, leaving
           // mLocation at 1 and mLastLocation at 0.
           return Array.this.get(mLastLocation = mLocation++);
        }
        @Override
        public int nextIndex()
        {
           return mLocation;
        }
        @Override
        public JSON previous()
        {
           if (!hasPrevious()) throw new NoSuchElementException();
           // Steps back first, then reads. From cursor 3 this returns element 2, leaving both
           // fields at 2.
           return Array.this.get(mLastLocation = --mLocation);
        }
        @Override
        public int previousIndex()
        {
           return mLocation - 1;
        }
        @Override
        public void remove()
        {
           if (mLastLocation < 0) throw new IllegalStateException();
           Array.this.remove(mLastLocation);
           // Later elements shift left after the removal, so the cursor moves to the removed
           // index. After next() has returned index 2 (cursor 3), remove deletes index 2, the
           // cursor becomes 2, and next() returns what used to be at 3.
           mLocation = mLastLocation;
           mLastLocation = -1;
        }
        @Override
        public void set(JSON object)
        {
           if (mLastLocation < 0) throw new IllegalStateException();
           // mLastLocation is kept, so set may be called repeatedly on the same element.
           Array.this.set(mLastLocation, object);
        }
        public void set(String value) { set(JSON.create(value)); }
        public void set(Array value) { set(JSON.create(value)); }
        public void set(Dict value) { set(JSON.create(value)); }
        public void set(boolean value) { set(JSON.create(value)); }
        public void set(int value) { set(JSON.create(value)); }
        public void set(double value) { set(JSON.create(value)); }
      }
      /**
       * Native insert at an index. Every add overload, including append, ends up here.
       */
      public native void add(int location, JSON object);
      @Override
      public boolean add(JSON object)
      {
         // Appending means inserting at the current size. It returns true every time.
         add(size(), object);
         return true;
      }
      public boolean add(String value) { return add(JSON.create(value)); }
      public boolean add(Array value) { return add(JSON.create(value)); }
      public boolean add(Dict value) { return add(JSON.create(value)); }
      public boolean add(boolean value) { return add(JSON.create(value)); }
      public boolean add(int value) { return add(JSON.create(value)); }
      public boolean add(double value) { return add(JSON.create(value)); }
      public void add(int location, String value) { add(location, JSON.create(value)); }
      public void add(int location, Array value) { add(location, JSON.create(value)); }
      public void add(int location, Dict value) { add(location, JSON.create(value)); }
      public void add(int location, boolean value) { add(location, JSON.create(value)); }
      public void add(int location, int value) { add(location, JSON.create(value)); }
      public void add(int location, double value) { add(location, JSON.create(value)); }
      /**
       * ORs the results of add(JSON), which are always true. The result is therefore true exactly
       * when the collection is non-empty.
       */
      public boolean addAll(Collection<? extends JSON> collection)
      {
         boolean result = false;
         for (JSON object : collection)
            result |= add(object);
         return result;
      }
      /**
       * Advances the insert point after each element so the collection keeps its order. Location 1
       * with [a, b] puts a at 1 and b at 2.
       */
      public boolean addAll(int location, Collection<? extends JSON> collection)
      {
         boolean result = false;
         for (JSON object : collection)
         {
            add(location, object);
            result = true;
            ++location;
         }
         return result;
      }
      @Override
      public void clear() { remove(0, size()); }
      @Override
      public boolean contains(Object object) { return indexOf(object) >= 0; }
      @Override
      public boolean containsAll(Collection<?> collection)
      {
         for (final Object object : collection)
            if (!contains(object)) return false;
         return true;
      }
      public native JSON get(int location);
      public native JSON getAtPath(String path);
      public native int indexOf(Object object);
      public native boolean isEmpty();
      @Override
      public Iterator iterator() { return listIterator(); }
      public native int lastIndexOf(Object object);
      @Override
      public Iterator listIterator(int location) { return new Iterator(location); }
      @Override
      public Iterator listIterator() { return new Iterator(0); }
      public native JSON remove(int location);
      @Override
      public boolean remove(Object object)
      {
         // Removes only the first element that indexOf matches.
         final int index = indexOf(object);
         if (index < 0) return false;
         remove(index);
         return true;
      }
      public native void remove(int location, int count);
      @Override
      public boolean removeAll(Collection<?> collection)
      {
         boolean result = false;
         for (Object object : collection)
            result |= remove(object);
         return result;
      }
      @Override
      public boolean retainAll(Collection<?> collection)
      {
         boolean result = false;
         // Removes through the iterator so its cursor adjusts after each deletion and no element
         // is skipped.
         for (Iterator i = iterator(); i.hasNext();)
            if (!collection.contains(i.next()))
            {
               i.remove();
               result = true;
            }
         return result;
      }
      public native JSON set(int location, JSON object);
      public JSON set(int location, String value) { return set(location, JSON.create(value)); }
      public JSON set(int location, Array value) { return set(location, JSON.create(value)); }
      public JSON set(int location, Dict value) { return set(location, JSON.create(value)); }
      public JSON set(int location, boolean value) { return set(location, JSON.create(value)); }
      public JSON set(int location, int value) { return set(location, JSON.create(value)); }
      public JSON set(int location, double value) { return set(location, JSON.create(value)); }
      public native int size();
      @Override
      public Array subList(int start, int end) { throw new UnsupportedOperationException(); }
      @SuppressWarnings("unchecked")
      public <T> T[] toArray(T[] array)
      {
         final int size = size();
         // Allocates a new array of the caller's component type when the given one is too short.
         // When it is longer, the slot at index size is set to null to mark the end. With size 2
         // and length 5, slots 0 and 1 get elements, slot 2 becomes null, and slots 3 and 4 are
         // left untouched.
         if (array.length < size)
         {
            array = (T[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), size);
         }
         else if (array.length > size)
         {
            array[size] = null;
         }
         for (int i = 0; i < size; ++i)
            array[i] = (T)get(i);
         return array;
      }
      @Override
      public Object[] toArray()
      {
         // Builds a fresh Object[] of the current size, filled through get(i).
         final Object[] array = new Object[size()];
         for (int i = 0; i < array.length; ++i)
            array[i] = get(i);
         return array;
      }

      /**
       * Wraps this array in a JSON to get its text, matching the format that parse reads.
       */
      @Override
      public String toString() { return JSON.create(this).toString(); }
      @Override
      public int describeContents() { return 0; }
      @Override
      public void writeToParcel(Parcel out, int flags) { out.writeString(toString()); }
      public static final ParcelableCreator CREATOR = new ParcelableCreator();
      /**
       * Rebuilds an Array from the text written by writeToParcel.
       */
      public static final class ParcelableCreator implements Parcelable.Creator<Array>
      {
         @Override
         public Array createFromParcel(Parcel in) { return Array.parse(in.readString()); }
         @Override
         public Array[] newArray(int size) { return new Array[size]; }
      }

      /**
       * Native factory for a new Array.
       */
      public static native Array create();
   }

   /**
    * Each typed factory builds an empty value with the native create() and then calls the matching
    * native set.
    */
   public static JSON create(String s) { final JSON json = create(); json.set(s); return json; }
   public static JSON create(Array a) { final JSON json = create(); json.set(a); return json; }
   public static JSON create(Dict d) { final JSON json = create(); json.set(d); return json; }
   public static JSON create(boolean b) { final JSON json = create(); json.set(b); return json; }
   public static JSON create(int i) { final JSON json = create(); json.set(i); return json; }
   public static JSON create(double f) { final JSON json = create(); json.set(f); return json; }
   public static native JSON parse(String s);
   @Override public native String toString();
   public native JSON clone();
   public native JSON getAtPath(String path);
   public native Object get();
   /**
    * Yields null when get() returns anything other than a String.
    */
   public String asString()
   {
      final Object value = get();
      return value instanceof String ? (String)value : null;
   }
   public String asString(String default_)
   {
      return AndroidUtil.coalesce(asString(), default_);
   }
   /**
    * Yields null unless get() returns an Array instance.
    */
   public Array asArray()
   {
      final Object value = get();
      return value instanceof Array ? (Array)value : null;
   }
   /**
    * Yields null unless get() returns a Dict instance.
    */
   public Dict asDict()
   {
      final Object value = get();
      return value instanceof Dict ? (Dict)value : null;
   }
   /**
    * Yields null unless get() returns a Boolean.
    */
   public Boolean asBool()
   {
      final Object value = get();
      return value instanceof Boolean ? (Boolean)value : null;
   }
   public boolean asBool(boolean default_)
   {
      return AndroidUtil.coalesce(asBool(), default_);
   }
   /**
    * Matches Integer only. A stored value that get() returns as a Double gives null instead of a
    * truncated int.
    */
   public Integer asInt()
   {
      final Object value = get();
      return value instanceof Integer ? (Integer)value : null;
   }
   public int asInt(int default_)
   {
      return AndroidUtil.coalesce(asInt(), default_);
   }
   /**
    * Matches Double only. A value that get() returns as an Integer gives null instead of being
    * widened.
    */
   public Double asFloat()
   {
      final Object value = get();
      return value instanceof Double ? (Double)value : null;
   }
   public double asFloat(double default_)
   {
      return AndroidUtil.coalesce(asFloat(), default_);
   }
   /**
    * Turns the value into the Null type through the native setType.
    */
   public void reset() { setType(Type.Null); }
   public native void setType(Type type);
   public native void set(String s);
   public native void set(Array a);
   public native void set(Dict d);
   public native void set(boolean b);
   public native void set(int i);
   public native void set(double d);
   public native Type getType();

   /**
    * Returns 0 because only a String is written to the Parcel.
    */
   @Override
   public int describeContents() { return 0; }
   @Override
   public void writeToParcel(Parcel out, int flags) { out.writeString(toString()); }
   public static final ParcelableCreator CREATOR = new ParcelableCreator();
   public static final class ParcelableCreator implements Parcelable.Creator<JSON>
   {
      @Override
      public JSON createFromParcel(Parcel in) { return JSON.parse(in.readString()); }
      @Override
      public JSON[] newArray(int size) { return new JSON[size]; }
   }
   /**
    * Native factory that every typed create overload starts from.
    */
   public static native JSON create();
}
