/*
 * Writes MLog objects into ObjectBox. The factory makes one cursor per native handle, and put
 * hands the two strings and the timestamp to the native store in a single call, then copies the
 * returned id onto the object. Property ids come from MLog_ so they match the entity info.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "MLog".
 */
@SuppressWarnings("unused")
public final class MLogCursor extends Cursor<MLog> {

    private static final MLog_.MLogIdGetter ID_GETTER = MLog_.__ID_GETTER;

    private final static int __ID_timestamp = MLog_.timestamp.id;
    private final static int __ID_type = MLog_.type.id;
    private final static int __ID_data = MLog_.data.id;

    @Internal
    static final class Factory implements CursorFactory<MLog> {
        @Override
        public Cursor<MLog> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MLogCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MLogCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MLog_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MLog entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity.
     */
    @Override
    public final long put(MLog entity) {
        String type = entity.getType();
        // A null type is paired with property id 0 instead of its real id, so nothing is written
        // for it; the same holds for data below.
        int __id2 = type != null ? __ID_type : 0;
        String data = entity.getData();
        int __id3 = data != null ? __ID_data : 0;

        // Flag 3 makes this one call both first and complete; the remaining zero and null pairs
        // are slots this entity does not use.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, type, __id3, data, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Storing the assigned id on the object makes the next put of it an update.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
