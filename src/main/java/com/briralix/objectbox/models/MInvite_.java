/*
 * Describes MInvite to ObjectBox: entity id 2, eight properties keyed by id, and the cursor
 * factory and id getter that MInviteCursor uses. Each EntityInfo method only returns a static
 * field. Static fields initialize in declaration order, so __INSTANCE must come before the
 * properties that take it as owner, and the array and __ID_PROPERTY must come after them.
 */
package com.briralix.objectbox.models;

/**
 * Properties for entity "MInvite". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MInvite_ implements io.objectbox.EntityInfo<MInvite> {

    public static final String __ENTITY_NAME = "MInvite";

    public static final String __DB_NAME = "MInvite";

    public static final int __ENTITY_ID = 2;

    public static final Class<MInvite> __ENTITY_CLASS = MInvite.class;

    public static final io.objectbox.internal.CursorFactory<MInvite> __CURSOR_FACTORY = new MInviteCursor.Factory();
    static final MInviteIdGetter __ID_GETTER = new MInviteIdGetter();

    public final static MInvite_ __INSTANCE = new MInvite_();

    /**
     * Ordinal 0 and property id 1, flagged true as the id. Every later property's id is its
     * ordinal plus one, for example secret has ordinal 2 and id 3.
     */
    public final static io.objectbox.Property<MInvite> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    /**
     * The six String properties may be null. MInviteCursor maps a null one to slot id 0, so it is
     * not written.
     */
    public final static io.objectbox.Property<MInvite> type = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "type");

    public final static io.objectbox.Property<MInvite> secret = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "secret");

    public final static io.objectbox.Property<MInvite> creatorName = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "creatorName");

    public final static io.objectbox.Property<MInvite> creatorPictureUrl = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "creatorPictureUrl");

    public final static io.objectbox.Property<MInvite> zoneName = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "zoneName");

    public final static io.objectbox.Property<MInvite> zonePictureUrl = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "zonePictureUrl");

    /**
     * Apart from the id, timestamp is the only primitive Long.TYPE property. MInviteCursor writes
     * it to the first long slot of its completing call.
     */
    public final static io.objectbox.Property<MInvite> timestamp = new io.objectbox.Property<>(__INSTANCE, 7, 8, Long.TYPE, "timestamp");

    /**
     * The order matches the ordinals 0 to 7. The unchecked cast is needed because a generic array
     * cannot be created directly.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MInvite>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        type,
        secret,
        creatorName,
        creatorPictureUrl,
        zoneName,
        zonePictureUrl,
        timestamp
    };

    public final static io.objectbox.Property<MInvite> __ID_PROPERTY = id;

    @Override
    public Class<MInvite> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.Property<MInvite>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<MInvite> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MInvite> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MInvite> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns getId, which matches __ID_PROPERTY and the setId that MInviteCursor.put calls with
     * the assigned id.
     */
    static final class MInviteIdGetter implements io.objectbox.internal.IdGetter<MInvite> {
        @Override
        public long getId(MInvite object) {
            return object.getId();
        }
    }

}
