// Stand-in for ObjectBox's Transaction, part of the in-memory store built instead of ObjectBox's
// native one on machines the registry serves no native library for (aarch64): the store is one set
// of maps guarded by its lock, so a transaction only hands out cursors.
package io.objectbox;

import java.io.Closeable;

public class Transaction implements Closeable {
    private final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        // Every call makes a new cursor with a fresh handle; it stays registered for the collect
        // calls until it is closed.
        return store.entityInfo(entityClass).getCursorFactory().createCursor(this, Cursor.nextHandle(), store);
    }

    public BoxStore getStore() {
        return store;
    }

    @Override
    public void close() {
    }
}
