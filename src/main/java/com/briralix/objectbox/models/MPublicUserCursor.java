/*
 * Writes MPublicUser objects to ObjectBox in one collect call. name and pictureUrl fill the first
 * two string slots and are sent only when non-null, and the entity's id is the key. The Factory
 * creates a cursor for a transaction and a handle.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link MPublicUser}.
 */
public final class MPublicUserCursor extends Cursor<MPublicUser> {
    static final class Factory implements CursorFactory<MPublicUser> {
        @Override
        public Cursor<MPublicUser> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MPublicUserCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    private static final MPublicUser_.MPublicUserIdGetter ID_GETTER = MPublicUser_.__ID_GETTER;

    private final static int __ID_pictureUrl = MPublicUser_.pictureUrl.id;
    private final static int __ID_name = MPublicUser_.name.id;

    public MPublicUserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MPublicUser_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MPublicUser entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MPublicUser entity) {
        String pictureUrl = entity.getPictureUrl();
        int __id1 = pictureUrl != null ? __ID_pictureUrl : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;

        // FIRST and COMPLETE together make this single call the whole write. Every slot after the
        // two strings carries property id 0 and stays unused, and the returned key is set back on
        // the entity.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, pictureUrl, __id2, name, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        entity.setId(id);
        return id;
    }
}
