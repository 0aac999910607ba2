// Stand-in for ObjectBox's CursorFactory, part of the in-memory store built instead of ObjectBox's
// native one on machines the registry serves no native library for (aarch64): makes an entity's
// generated cursor.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    /**
     * The handle passed to Cursor's constructor becomes the key the static collect calls find this
     * cursor by.
     */
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
