/*
 * Stores MFirebaseToken entities in ObjectBox. Factory builds a cursor for a transaction, getId
 * reads the key through MFirebaseToken_'s getter, and put writes the token in one native call
 * keyed by zoneId.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "MFirebaseToken". Handles modifications to the database content (entity properties)
 * in a single transaction.
 */
public final class MFirebaseTokenCursor extends Cursor<MFirebaseToken> {


    static final class Factory implements io.objectbox.internal.CursorFactory<MFirebaseToken> {
        @Override
        public Cursor<MFirebaseToken> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MFirebaseTokenCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private final static MFirebaseToken_.MFirebaseTokenIdGetter ID_GETTER = MFirebaseToken_.__ID_GETTER;


    private final static int __ID_token = MFirebaseToken_.token.id;

    public MFirebaseTokenCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MFirebaseToken_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MFirebaseToken entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID assigned to the stored record
     */
    @Override
    public final long put(MFirebaseToken entity) {
        String token = entity.getToken();

        // A null token gets slot id 0, which marks the slot as unused, so the token is not
        // written.
        int __id1 = token != null ? __ID_token : 0;

        // Flags 3 make this single call both the first and the completing one. Every slot after
        // the token stays empty with id 0.
        long __assignedId = collect313311(cursor, entity.getZoneId(), 3, __id1, token, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The assigned id is written back, so a new entity with zoneId 0 keeps its id and a second
        // put updates the same record.
        entity.setZoneId(__assignedId);
        return __assignedId;
    }

}
