/*
 * Stores MLastKnowLocationInZone entities in ObjectBox in one native call keyed by zoneId: a
 * timestamp, an accuracy value and the lat and lng coordinates. None of these is a string, so put
 * needs no null checks. Factory builds a cursor for each transaction, and getId reads the key
 * through the getter from MLastKnowLocationInZone_.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "MLastKnowLocationInZone". Handles modifications to the database content (entity properties)
 * in a single transaction.
 */
public final class MLastKnowLocationInZoneCursor extends Cursor<MLastKnowLocationInZone> {


    static final class Factory implements io.objectbox.internal.CursorFactory<MLastKnowLocationInZone> {
        @Override
        public Cursor<MLastKnowLocationInZone> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MLastKnowLocationInZoneCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private final static MLastKnowLocationInZone_.MLastKnowLocationInZoneIdGetter ID_GETTER = MLastKnowLocationInZone_.__ID_GETTER;


    private final static int __ID_timestamp = MLastKnowLocationInZone_.timestamp.id;
    private final static int __ID_lat = MLastKnowLocationInZone_.lat.id;
    private final static int __ID_lng = MLastKnowLocationInZone_.lng.id;
    private final static int __ID_accuracy = MLastKnowLocationInZone_.accuracy.id;

    public MLastKnowLocationInZoneCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MLastKnowLocationInZone_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MLastKnowLocationInZone entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID assigned to the stored record
     */
    @Override
    public final long put(MLastKnowLocationInZone entity) {

        // The arguments fill two long, three float and three double slot pairs, as the digits of
        // collect002033 count. timestamp takes long one, accuracy takes float one, and lat and lng
        // take doubles one and two; the remaining pairs are 0, 0. Flags 3 mark the call as both
        // first and complete, and the returned id is written back to zoneId.
        long __assignedId = collect002033(cursor, entity.getZoneId(), 3, __ID_timestamp, entity.getTimestamp(), 0, 0, __ID_accuracy, entity.getAccuracy(), 0, 0, 0, 0, __ID_lat, entity.getLat(), __ID_lng, entity.getLng(), 0, 0);
        entity.setZoneId(__assignedId);
        return __assignedId;
    }

}
