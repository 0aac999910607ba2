/*
 * Describes MInviteRequest to ObjectBox: entity id 3, eight properties keyed by id, the cursor
 * factory and the id getter. Every field is static and final, so each EntityInfo method returns
 * the same shared object for any instance. __INSTANCE comes first because each Property takes it
 * as owner. __ALL_PROPERTIES and __ID_PROPERTY come after the properties they reference, because
 * they would otherwise hold nulls.
 */
package com.briralix.objectbox.models;

/**
 * Properties for entity "MInviteRequest". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MInviteRequest_ implements io.objectbox.EntityInfo<MInviteRequest> {

    public static final String __ENTITY_NAME = "MInviteRequest";

    public static final String __DB_NAME = "MInviteRequest";

    public static final int __ENTITY_ID = 3;

    public static final Class<MInviteRequest> __ENTITY_CLASS = MInviteRequest.class;

    public static final io.objectbox.internal.CursorFactory<MInviteRequest> __CURSOR_FACTORY = new MInviteRequestCursor.Factory();
    /**
     * Package-private so that MInviteRequestCursor can hold it as the concrete
     * MInviteRequestIdGetter type.
     */
    static final MInviteRequestIdGetter __ID_GETTER = new MInviteRequestIdGetter();

    public final static MInviteRequest_ __INSTANCE = new MInviteRequest_();

    /**
     * The arguments are owner, ordinal, property id, type and name; only the id adds a true flag
     * and its database name. Each property id here is its ordinal plus one, for example timestamp
     * is ordinal 7 with id 8.
     */
    public final static io.objectbox.Property<MInviteRequest> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    public final static io.objectbox.Property<MInviteRequest> userName = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "userName");

    public final static io.objectbox.Property<MInviteRequest> userPictureUrl = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "userPictureUrl");

    /**
     * userId, zoneId and timestamp use primitive Long.TYPE, so unlike the four strings they cannot
     * be null. MInviteRequestCursor writes them to its long slots without a null check.
     */
    public final static io.objectbox.Property<MInviteRequest> userId = new io.objectbox.Property<>(__INSTANCE, 3, 4, Long.TYPE, "userId");

    public final static io.objectbox.Property<MInviteRequest> zoneName = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "zoneName");

    public final static io.objectbox.Property<MInviteRequest> zonePictureUrl = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "zonePictureUrl");

    public final static io.objectbox.Property<MInviteRequest> zoneId = new io.objectbox.Property<>(__INSTANCE, 6, 7, Long.TYPE, "zoneId");

    public final static io.objectbox.Property<MInviteRequest> timestamp = new io.objectbox.Property<>(__INSTANCE, 7, 8, Long.TYPE, "timestamp");

    /**
     * The order follows the ordinals 0 through 7. The unchecked cast is needed because a generic
     * array cannot be created directly.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MInviteRequest>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        userName,
        userPictureUrl,
        userId,
        zoneName,
        zonePictureUrl,
        zoneId,
        timestamp
    };

    public final static io.objectbox.Property<MInviteRequest> __ID_PROPERTY = id;

    @Override
    public Class<MInviteRequest> getEntityClass() {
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
    public io.objectbox.Property<MInviteRequest>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<MInviteRequest> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MInviteRequest> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MInviteRequest> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns getId, the same property that __ID_PROPERTY names. MInviteRequestCursor.getId
     * delegates here, and its put writes the assigned id back through setId.
     */
    static final class MInviteRequestIdGetter implements io.objectbox.internal.IdGetter<MInviteRequest> {
        @Override
        public long getId(MInviteRequest object) {
            return object.getId();
        }
    }

}
