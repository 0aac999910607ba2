/*
 * Stores MInviteRequest entities in ObjectBox. put first sends four nullable strings in a call
 * flagged 1. It then sends userId, zoneId and timestamp in a collect004000 call flagged 2, which
 * stores the record under entity.getId() and returns the id that put writes back. Factory and
 * getId tie the cursor to the MInviteRequest_ metadata.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "MInviteRequest". Handles modifications to the database content (entity properties)
 * in a single transaction.
 */
public final class MInviteRequestCursor extends Cursor<MInviteRequest> {


    static final class Factory implements io.objectbox.internal.CursorFactory<MInviteRequest> {
        @Override
        public Cursor<MInviteRequest> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MInviteRequestCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private final static MInviteRequest_.MInviteRequestIdGetter ID_GETTER = MInviteRequest_.__ID_GETTER;


    private final static int __ID_userName = MInviteRequest_.userName.id;
    private final static int __ID_userPictureUrl = MInviteRequest_.userPictureUrl.id;
    private final static int __ID_userId = MInviteRequest_.userId.id;
    private final static int __ID_zoneName = MInviteRequest_.zoneName.id;
    private final static int __ID_zonePictureUrl = MInviteRequest_.zonePictureUrl.id;
    private final static int __ID_zoneId = MInviteRequest_.zoneId.id;
    private final static int __ID_timestamp = MInviteRequest_.timestamp.id;

    public MInviteRequestCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MInviteRequest_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MInviteRequest entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID assigned to the stored record
     */
    @Override
    public final long put(MInviteRequest entity) {
        String userName = entity.getUserName();

        // A null string maps to slot id 0, so it is skipped rather than written; the other three
        // strings follow the same rule.
        int __id1 = userName != null ? __ID_userName : 0;
        String userPictureUrl = entity.getUserPictureUrl();

        int __id2 = userPictureUrl != null ? __ID_userPictureUrl : 0;
        String zoneName = entity.getZoneName();

        int __id3 = zoneName != null ? __ID_zoneName : 0;
        String zonePictureUrl = entity.getZonePictureUrl();

        int __id4 = zonePictureUrl != null ? __ID_zonePictureUrl : 0;
        // This call fills all four string slots. Its key stays 0 and its return value is unused,
        // because the completing call supplies the id.
        collect400000(cursor, 0, 1, __id1, userName, __id2, userPictureUrl, __id3, zoneName, __id4, zonePictureUrl);

        // The three longs fill slots one to three, and the fourth pair 0, 0 stays unused. Example:
        // an entity passed with id 0 gets whatever id is assigned, say 7, and setId(7) makes later
        // puts update that record.
        long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_userId, entity.getUserId(), __ID_zoneId, entity.getZoneId(), __ID_timestamp, entity.getTimestamp(), 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

}
