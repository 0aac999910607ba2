/*
 * Writes MNotification objects into ObjectBox. The factory makes one cursor per native handle, and
 * put sends the two strings, the timestamp and the read flag in one native call, then copies the
 * returned id onto the object. Property ids are read from MNotification_ so they match the entity
 * info.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "MNotification".
 */
@SuppressWarnings("unused")
public final class MNotificationCursor extends Cursor<MNotification> {

    private static final MNotification_.MNotificationIdGetter ID_GETTER = MNotification_.__ID_GETTER;

    private final static int __ID_data = MNotification_.data.id;
    private final static int __ID_type = MNotification_.type.id;
    private final static int __ID_timestamp = MNotification_.timestamp.id;
    private final static int __ID_read = MNotification_.read.id;

    @Internal
    static final class Factory implements CursorFactory<MNotification> {
        @Override
        public Cursor<MNotification> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MNotificationCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MNotificationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MNotification_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MNotification entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity.
     */
    @Override
    public final long put(MNotification entity) {
        String data = entity.getData();
        // A null string is paired with property id 0, so nothing is written for it; the same is
        // done for type.
        int __id2 = data != null ? __ID_data : 0;
        String type = entity.getType();
        int __id3 = type != null ? __ID_type : 0;

        // Flag 3 makes this single call both first and complete; read is sent as 1 for true and 0
        // for false, and the zero and null pairs fill unused slots.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, data, __id3, type, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(), __ID_read, entity.getRead() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Storing the assigned id means the next put of this object updates it instead of adding a
        // new record.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
