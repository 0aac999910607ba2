/*
 * Writes MLocation objects into ObjectBox. The factory builds one cursor per native cursor handle,
 * getId reads the key through MLocation_'s id getter, and put sends the six value fields plus the
 * current id to the native store in a single call, then stores the returned id back on the object.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "MLocation".
 */
@SuppressWarnings("unused")
public final class MLocationCursor extends Cursor<MLocation> {

    private static final MLocation_.MLocationIdGetter ID_GETTER = MLocation_.__ID_GETTER;

    /**
     * Property ids are copied from MLocation_ once, at class load, so the ids that put pairs with
     * each value always match the entity info.
     */
    private final static int __ID_timestamp = MLocation_.timestamp.id;
    private final static int __ID_lat = MLocation_.lat.id;
    private final static int __ID_lng = MLocation_.lng.id;
    private final static int __ID_accuracy = MLocation_.accuracy.id;
    private final static int __ID_source = MLocation_.source.id;
    private final static int __ID_battery = MLocation_.battery.id;

    @Internal
    static final class Factory implements CursorFactory<MLocation> {
        @Override
        public Cursor<MLocation> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MLocationCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MLocationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MLocation_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MLocation entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity.
     */
    @Override
    public final long put(MLocation entity) {
        // Flag 3 marks this single call as both first and complete; pairs whose property id is 0
        // are unused slots. An id of 0 lets ObjectBox assign a new one, while an existing id
        // updates that record.
        long id = collect002033(cursor, entity.getId(), 3, __ID_timestamp, entity.getTimestamp(), __ID_source, entity.getSource(), __ID_accuracy, entity.getAccuracy(), __ID_battery, entity.getBattery(), 0, 0, __ID_lat, entity.getLat(), __ID_lng, entity.getLng(), 0, 0);
        // Writing back the assigned id means a later put of the same object updates it instead of
        // inserting a copy.
        entity.setId(id);
        return id;
    }
}
