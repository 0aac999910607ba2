/*
 * Describes MFirebaseToken to ObjectBox: entity id 1, two properties with zoneId as the key and
 * token as a nullable string, plus the cursor factory and the id getter that MFirebaseTokenCursor
 * uses. The EntityInfo methods return static fields only. Those fields initialize in declaration
 * order, so __INSTANCE must precede the properties that name it as owner.
 */
package com.briralix.objectbox.models;

/**
 * Properties for entity "MFirebaseToken". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MFirebaseToken_ implements io.objectbox.EntityInfo<MFirebaseToken> {

    public static final String __ENTITY_NAME = "MFirebaseToken";

    public static final String __DB_NAME = "MFirebaseToken";

    public static final int __ENTITY_ID = 1;

    public static final Class<MFirebaseToken> __ENTITY_CLASS = MFirebaseToken.class;

    public static final io.objectbox.internal.CursorFactory<MFirebaseToken> __CURSOR_FACTORY = new MFirebaseTokenCursor.Factory();
    static final MFirebaseTokenIdGetter __ID_GETTER = new MFirebaseTokenIdGetter();

    public final static MFirebaseToken_ __INSTANCE = new MFirebaseToken_();

    /**
     * zoneId is the id property: the true flag and __ID_PROPERTY both point to it, and
     * MFirebaseTokenIdGetter reads it through getZoneId.
     */
    public final static io.objectbox.Property<MFirebaseToken> zoneId = new io.objectbox.Property<>(__INSTANCE, 0, 1, Long.TYPE, "zoneId", true, "zoneId");

    /**
     * Ordinal 1 and property id 2. MFirebaseTokenCursor caches this id as __ID_token and uses it
     * as the slot id when it writes the string.
     */
    public final static io.objectbox.Property<MFirebaseToken> token = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "token");

    /**
     * The order follows the ordinals 0 and 1. The unchecked cast is needed because a generic array
     * cannot be created directly.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MFirebaseToken>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        zoneId,
        token
    };

    public final static io.objectbox.Property<MFirebaseToken> __ID_PROPERTY = zoneId;

    @Override
    public Class<MFirebaseToken> getEntityClass() {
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
    public io.objectbox.Property<MFirebaseToken>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<MFirebaseToken> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MFirebaseToken> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MFirebaseToken> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns getZoneId, so the key that MFirebaseTokenCursor.getId reports matches the one its
     * put writes back with setZoneId.
     */
    static final class MFirebaseTokenIdGetter implements io.objectbox.internal.IdGetter<MFirebaseToken> {
        @Override
        public long getId(MFirebaseToken object) {
            return object.getZoneId();
        }
    }

}
