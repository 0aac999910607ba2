/*
 * Writes MCachedImage entities to an ObjectBox store. put reads url and localPath and passes them,
 * with the entity's current id, to one collect call, then sets the id it returns back on the
 * entity. Factory builds this cursor for a given transaction and cursor handle.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MCachedImageCursor extends Cursor<MCachedImage> {
    private final static MCachedImage_.MCachedImageIdGetter ID_GETTER = MCachedImage_.__ID_GETTER;
    private final static int __ID_url = MCachedImage_.url.id;
    private final static int __ID_localPath = MCachedImage_.localPath.id;

    static final class Factory implements CursorFactory<MCachedImage> {
        public Cursor<MCachedImage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MCachedImageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MCachedImageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MCachedImage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MCachedImage entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MCachedImage entity) {
        String url = entity.getUrl();
        // A null url goes in with property id 0 in place of its real id; localPath below follows
        // the same rule.
        int __id2 = url != null ? __ID_url : 0;
        String localPath = entity.getLocalPath();
        int __id3 = localPath != null ? __ID_localPath : 0;

        long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, url, __id3, localPath, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
