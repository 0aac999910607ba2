/*
 * Writes MUserMinutesInDay objects in one native call, because the four data fields are primitive
 * longs and fill the four long slots of collect004000 exactly. The entity's id is passed as the
 * key, and the key the store returns is written back to the entity. The Factory makes a cursor for
 * a transaction and a handle.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link MUserMinutesInDay}.
 */
public final class MUserMinutesInDayCursor extends Cursor<MUserMinutesInDay> {
    static final class Factory implements CursorFactory<MUserMinutesInDay> {
        @Override
        public Cursor<MUserMinutesInDay> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MUserMinutesInDayCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    private static final MUserMinutesInDay_.MUserMinutesInDayIdGetter ID_GETTER = MUserMinutesInDay_.__ID_GETTER;

    private final static int __ID_timestamp = MUserMinutesInDay_.timestamp.id;
    private final static int __ID_userId = MUserMinutesInDay_.userId.id;
    private final static int __ID_zoneId = MUserMinutesInDay_.zoneId.id;
    private final static int __ID_timeInMillis = MUserMinutesInDay_.timeInMillis.id;

    public MUserMinutesInDayCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MUserMinutesInDay_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MUserMinutesInDay entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MUserMinutesInDay entity) {
        // FIRST and COMPLETE in one call open and finish the write. No field can be null, so every
        // slot carries its real property id: 2, 3, 5 and 6.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_timestamp, entity.getTimestamp(), __ID_userId, entity.getUserId(),
                __ID_zoneId, entity.getZoneId(), __ID_timeInMillis, entity.getTimeInMillis());
        entity.setId(id);
        return id;
    }
}
