/*
 * Writes MContact entities to an ObjectBox store in three chained collect calls. The first call
 * carries the four string properties. The second carries the two timestamps, the last known
 * location and two flags. The third carries userId together with the entity's contactId. Only the
 * last call passes the entity key, and its return value is written back with setContactId and
 * returned.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MContactCursor extends Cursor<MContact> {
    private final static MContact_.MContactIdGetter ID_GETTER = MContact_.__ID_GETTER;
    private final static int __ID_contactStateTimestamp = MContact_.contactStateTimestamp.id;
    private final static int __ID_contactTimestamp = MContact_.contactTimestamp.id;
    private final static int __ID_contactName = MContact_.contactName.id;
    private final static int __ID_lastKnowLocation = MContact_.lastKnowLocation.id;
    private final static int __ID_locationSettings = MContact_.locationSettings.id;
    private final static int __ID_userPictureUrl = MContact_.userPictureUrl.id;
    private final static int __ID_userName = MContact_.userName.id;
    private final static int __ID_userId = MContact_.userId.id;
    private final static int __ID_muted = MContact_.muted.id;
    private final static int __ID_fitToBilling = MContact_.fitToBilling.id;

    @Override
    public final long getId(MContact entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MContact entity) {
        String contactName = entity.getContactName();
        // Each null string gets property id 0 in place of its real id, so its null value is not
        // sent under that property.
        int __id5 = contactName != null ? __ID_contactName : 0;
        String locationSettings = entity.getLocationSettings();
        int __id6 = locationSettings != null ? __ID_locationSettings : 0;
        String userPictureUrl = entity.getUserPictureUrl();
        int __id7 = userPictureUrl != null ? __ID_userPictureUrl : 0;
        String userName = entity.getUserName();
        int __id8 = userName != null ? __ID_userName : 0;

        collect400000(cursor, 0, 1, __id5, contactName, __id6, locationSettings, __id7, userPictureUrl, __id8, userName);
        // Boxed and nullable: when null, both its property id and its value are sent as 0.
        Long lastKnowLocation = entity.getLastKnowLocation();
        int __id9 = lastKnowLocation != null ? __ID_lastKnowLocation : 0;
        // The booleans go in as 1 or 0 because this call takes numbers. The string slots are
        // unused here and filled with 0 and null.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_contactStateTimestamp,entity.getContactStateTimestamp(),__ID_contactTimestamp,entity.getContactTimestamp(),__id9,__id9 != 0 ? lastKnowLocation : 0,__ID_muted,entity.getMuted() ? 1 : 0,__ID_fitToBilling,entity.getFitToBilling() ? 1 : 0,0,0,0,0,0,0);
        // contactId serves as the key, and the id this call returns replaces it on the entity.
        long __assignedId = collect004000(cursor, entity.getContactId(), 2, __ID_userId, entity.getUserId(), 0, 0, 0, 0, 0, 0);
        entity.setContactId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<MContact> {
        public Cursor<MContact> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MContactCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MContactCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MContact_.__INSTANCE, boxStore);
    }
}
