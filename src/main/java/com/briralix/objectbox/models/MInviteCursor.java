/*
 * Stores MInvite entities in ObjectBox. Factory creates a cursor for each transaction, and getId
 * delegates to MInvite_'s getter. put copies six strings and a timestamp into one record through
 * two collect calls that must run in this order: the first opens the record, and the second
 * completes it under the entity's id and returns the stored id.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "MInvite". Handles modifications to the database content (entity properties)
 * in a single transaction.
 */
public final class MInviteCursor extends Cursor<MInvite> {


    static final class Factory implements io.objectbox.internal.CursorFactory<MInvite> {
        @Override
        public Cursor<MInvite> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MInviteCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private final static MInvite_.MInviteIdGetter ID_GETTER = MInvite_.__ID_GETTER;


    /**
     * These property ids are read from MInvite_ once, when the class loads. Each put passes them
     * as slot ids.
     */
    private final static int __ID_type = MInvite_.type.id;
    private final static int __ID_secret = MInvite_.secret.id;
    private final static int __ID_creatorName = MInvite_.creatorName.id;
    private final static int __ID_creatorPictureUrl = MInvite_.creatorPictureUrl.id;
    private final static int __ID_zoneName = MInvite_.zoneName.id;
    private final static int __ID_zonePictureUrl = MInvite_.zonePictureUrl.id;
    private final static int __ID_timestamp = MInvite_.timestamp.id;

    public MInviteCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MInvite_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MInvite entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID assigned to the stored record
     */
    @Override
    public final long put(MInvite entity) {
        String type = entity.getType();

        // A null string gets slot id 0, so its slot is skipped and the property stays unset; the
        // same applies to the other five strings.
        int __id1 = type != null ? __ID_type : 0;
        String secret = entity.getSecret();

        int __id2 = secret != null ? __ID_secret : 0;
        String creatorName = entity.getCreatorName();

        int __id3 = creatorName != null ? __ID_creatorName : 0;
        String creatorPictureUrl = entity.getCreatorPictureUrl();

        int __id4 = creatorPictureUrl != null ? __ID_creatorPictureUrl : 0;
        // Flag 1 starts the record with four strings. The key is 0 and the return value is
        // ignored, because only the completing call carries the id.
        collect400000(cursor, 0, 1, __id1, type, __id2, secret, __id3, creatorName, __id4, creatorPictureUrl);
        String zoneName = entity.getZoneName();

        int __id5 = zoneName != null ? __ID_zoneName : 0;
        String zonePictureUrl = entity.getZonePictureUrl();

        int __id6 = zonePictureUrl != null ? __ID_zonePictureUrl : 0;

        // Flag 2 completes the record with the last two strings and the timestamp in the first
        // long slot. The timestamp always gets its real slot id, because no null check applies to
        // it.
        long __assignedId = collect313311(cursor, entity.getId(), 2, __id5, zoneName, __id6, zonePictureUrl, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A new entity passed in with id 0 receives its assigned id here, so a later put updates
        // the same record.
        entity.setId(__assignedId);
        return __assignedId;
    }

}
