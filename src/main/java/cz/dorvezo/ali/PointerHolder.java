/*
 * Base for objects backed by engine storage and identified by the mPointer handle. equals and
 * hashCode use only that handle and the exact runtime class, so two holders of one storage are
 * equal. A holder without storage (handle 0) equals only itself.
 */
package cz.dorvezo.ali;

/**
 * Base of the classes whose data the engine keeps: mPointer is the handle of that storage, so two
 * holders of the same storage are equal.
 */
public abstract class PointerHolder {
    /**
     * Handle of the storage the engine keeps for this holder; 0 while it has none.
     */
    protected long mPointer;

    /**
     * The holder this one is a part of, such as the dict of a dict entry; null for a whole value.
     */
    protected PointerHolder mOwner;

    /**
     * Set by the engine for storage that must not change.
     */
    protected boolean mReadOnly;

    public boolean isMutable() {
        return !mReadOnly;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        return mPointer != 0 && mPointer == ((PointerHolder) o).mPointer;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits, so equal handles give equal hashes, as equals
        // requires.
        return (int) (mPointer ^ (mPointer >>> 32));
    }
}
