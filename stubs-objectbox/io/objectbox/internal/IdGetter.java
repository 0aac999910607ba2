// Stand-in for ObjectBox's IdGetter, part of the in-memory store built instead of ObjectBox's native
// one on machines the registry serves no native library for (aarch64): reads an entity's id.
package io.objectbox.internal;

public interface IdGetter<T> {
    /**
     * Box.getId and remove(entity) read the id through this; remove drops the record stored under
     * it.
     */
    long getId(T object);
}
