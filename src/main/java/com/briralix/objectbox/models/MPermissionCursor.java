/*
 * Writes MPermission objects to the ObjectBox store. The Factory builds a cursor for a transaction
 * and a native cursor handle. put reads every field and streams the values to the native cursor in
 * five collect calls, grouped by value type. The first call opens the write, and the last
 * completes it and returns the key. The key is internalId, while id is saved as an ordinary long
 * column.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link MPermission}.
 */
public final class MPermissionCursor extends Cursor<MPermission> {
    static final class Factory implements CursorFactory<MPermission> {
        @Override
        public Cursor<MPermission> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MPermissionCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    private static final MPermission_.MPermissionIdGetter ID_GETTER = MPermission_.__ID_GETTER;

    /**
     * Each constant is the property id, the third Property argument, not the ordinal; for example,
     * permissionType resolves to 3 and contactMuted to 23.
     */
    private final static int __ID_permissionType = MPermission_.permissionType.id;
    private final static int __ID_visibilityType = MPermission_.visibilityType.id;
    private final static int __ID_state = MPermission_.state.id;
    private final static int __ID_stateTimestamp = MPermission_.stateTimestamp.id;
    private final static int __ID_permissionTimestamp = MPermission_.permissionTimestamp.id;
    private final static int __ID_userId = MPermission_.userId.id;
    private final static int __ID_name = MPermission_.name.id;
    private final static int __ID_pictureUrl = MPermission_.pictureUrl.id;
    private final static int __ID_notify = MPermission_.notify.id;
    private final static int __ID_contactId = MPermission_.contactId.id;
    private final static int __ID_contactMuted = MPermission_.contactMuted.id;

    private final static int __ID_locationSettings = MPermission_.locationSettings.id;
    private final static int __ID_propertyType = MPermission_.propertyType.id;
    private final static int __ID_zoneId = MPermission_.zoneId.id;
    private final static int __ID_id = MPermission_.id.id;
    private final static int __ID_valid = MPermission_.valid.id;
    private final static int __ID_contactName = MPermission_.contactName.id;
    private final static int __ID_contactTimeStamp = MPermission_.contactTimeStamp.id;
    private final static int __ID_contactStateTimestamp = MPermission_.contactStateTimestamp.id;
    private final static int __ID_zoneUpdateTimestamp = MPermission_.zoneUpdateTimestamp.id;
    private final static int __ID_notifyMyself = MPermission_.notifyMyself.id;

    public MPermissionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MPermission_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MPermission entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MPermission entity) {
        String permissionType = entity.getPermissionType();
        // A null string is sent with property id 0, the same id used for every slot a call leaves
        // unused.
        int __id1 = permissionType != null ? __ID_permissionType : 0;
        String visibilityType = entity.getVisibilityType();
        int __id2 = visibilityType != null ? __ID_visibilityType : 0;
        String state = entity.getState();
        int __id3 = state != null ? __ID_state : 0;
        String name = entity.getName();
        int __id7 = name != null ? __ID_name : 0;

        // PUT_FLAG_FIRST opens the object's write; the key is passed as 0 because only the
        // completing call carries it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, permissionType, __id2, visibilityType, __id3, state, __id7, name);

        String pictureUrl = entity.getPictureUrl();
        int __id8 = pictureUrl != null ? __ID_pictureUrl : 0;
        String propertyType = entity.getPropertyType();
        int __id16 = propertyType != null ? __ID_propertyType : 0;
        String locationSettings = entity.getLocationSettings();
        int __id11 = locationSettings != null ? __ID_locationSettings : 0;
        String contactName = entity.getContactName();
        int __id14 = contactName != null ? __ID_contactName : 0;

        // Flags 0 marks a middle batch of the same write, so it must come after the FIRST call and
        // before the COMPLETE one.
        collect400000(cursor, 0, 0, __id8, pictureUrl, __id16, propertyType, __id11, locationSettings, __id14, contactName);

        String zoneUpdateTimestamp = entity.getZoneUpdateTimestamp();
        int __id19 = zoneUpdateTimestamp != null ? __ID_zoneUpdateTimestamp : 0;
        Long contactId = entity.getContactId();
        // The call below unboxes contactId only when this id is nonzero, so a null contactId never
        // throws and goes out as 0 in an unused slot.
        int __id5 = contactId != null ? __ID_contactId : 0;

        // The slots run three strings, one byte array, three longs, three ints, one float and one
        // double. id, zoneId and contactId fill the longs, and valid, notify and notifyMyself fill
        // the ints as 1 or 0.
        collect313311(cursor, 0, 0,
                __id19, zoneUpdateTimestamp, 0, null, 0, null, 0, null,
                __ID_id, entity.getId(),__ID_zoneId, entity.getZoneId(), __id5, __id5 != 0 ? contactId : 0,
                __ID_valid, entity.getValid() ? 1 : 0,__ID_notify, entity.getNotify() ? 1 : 0, __ID_notifyMyself, entity.getNotifyMyself() ? 1 : 0,
                0, 0, 0, 0);

        Boolean contactmuted;
        // The Boolean is kept in contactmuted so the later && can read it only after the id test
        // passes, which avoids unboxing null.
        int contactMuted = (contactmuted = entity.getContactMuted()) != null ? __ID_contactMuted : 0;

        collect313311(cursor, 0, 0, 0, null,
                0, null, 0, null, 0, null,
                __ID_stateTimestamp, entity.getStateTimestamp(), __ID_permissionTimestamp,  entity.getPermissionTimestamp(), __ID_userId, entity.getUserId(),
                contactMuted, ((contactMuted != 0) && contactmuted ? 1 : 0),
                0, 0, 0, 0,
                0, 0, 0, 0);

        Long contactTimeStamp = entity.getContactTimeStamp();
        int __id15 = contactTimeStamp != null ? __ID_contactTimeStamp : 0;
        Long contactStateTimestamp = entity.getContactStateTimestamp();
        int __id17 = contactStateTimestamp != null ? __ID_contactStateTimestamp : 0;

        // PUT_FLAG_COMPLETE ends the write, and only this call passes internalId as the key. The
        // nullable Long timestamps follow the same id-0 rule as contactId.
        long id = collect004000(cursor, entity.getInternalId(), PUT_FLAG_COMPLETE,
                __id15, __id15 != 0 ? contactTimeStamp: 0, __id17, __id17 != 0 ? contactStateTimestamp : 0, 0, 0, 0, 0);
        // Writing the returned key back makes a later put of the same object target the same
        // stored record.
        entity.setInternalId(id);
        return id;
    }
}
