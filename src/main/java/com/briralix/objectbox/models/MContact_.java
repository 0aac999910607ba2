/*
 * Describes the MContact entity to ObjectBox: its names, entity id 11, eleven typed properties
 * keyed by contactId, the factory for its cursors and the getter that reads an entity's key. Each
 * EntityInfo method only returns a static final field, so every MContact_ object answers the same
 * way. Static fields initialize top to bottom, so __INSTANCE must come before the properties that
 * take it as owner, and the properties must come before __ALL_PROPERTIES and __ID_PROPERTY, which
 * would otherwise hold nulls.
 */
package com.briralix.objectbox.models;

/**
 * Properties for entity "MContact". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MContact_ implements io.objectbox.EntityInfo<MContact> {

    public static final String __ENTITY_NAME = "MContact";

    public static final String __DB_NAME = "MContact";

    public static final int __ENTITY_ID = 11;

    public static final Class<MContact> __ENTITY_CLASS = MContact.class;

    public static final io.objectbox.internal.CursorFactory<MContact> __CURSOR_FACTORY = new MContactCursor.Factory();
    /**
     * Package-private rather than public, so a cursor in this package can keep it as its concrete
     * getter type, as MFirebaseTokenCursor does with MFirebaseToken_.__ID_GETTER.
     */
    static final MContactIdGetter __ID_GETTER = new MContactIdGetter();

    public final static MContact_ __INSTANCE = new MContact_();

    /**
     * The arguments are owner, ordinal, property id, Java type and name; only the id property adds
     * a true flag and its database name. Across the file the ordinals run 0 to 10 and each
     * property id is its ordinal plus one.
     */
    public final static io.objectbox.Property<MContact> contactId = new io.objectbox.Property<>(__INSTANCE, 0, 1, Long.TYPE, "contactId", true, "contactId");

    public final static io.objectbox.Property<MContact> contactStateTimestamp = new io.objectbox.Property<>(__INSTANCE, 1, 2, Long.TYPE, "contactStateTimestamp");

    public final static io.objectbox.Property<MContact> contactTimestamp = new io.objectbox.Property<>(__INSTANCE, 2, 3, Long.TYPE, "contactTimestamp");

    public final static io.objectbox.Property<MContact> contactName = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "contactName");

    /**
     * lastKnowLocation uses the boxed Long.class where the other numbers use primitive Long.TYPE,
     * so it is the only numeric property that can be null; the four strings can be null as well.
     */
    public final static io.objectbox.Property<MContact> lastKnowLocation = new io.objectbox.Property<>(__INSTANCE, 4, 5, Long.class, "lastKnowLocation");

    public final static io.objectbox.Property<MContact> locationSettings = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "locationSettings");

    public final static io.objectbox.Property<MContact> userPictureUrl = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "userPictureUrl");

    public final static io.objectbox.Property<MContact> userName = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "userName");

    public final static io.objectbox.Property<MContact> userId = new io.objectbox.Property<>(__INSTANCE, 8, 9, Long.TYPE, "userId");

    public final static io.objectbox.Property<MContact> muted = new io.objectbox.Property<>(__INSTANCE, 9, 10, Boolean.TYPE, "muted");

    public final static io.objectbox.Property<MContact> fitToBilling = new io.objectbox.Property<>(__INSTANCE, 10, 11, Boolean.TYPE, "fitToBilling");

    /**
     * The order matches the ordinals, 0 for contactId through 10 for fitToBilling. The unchecked
     * cast is needed because Java cannot create a generic array directly.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MContact>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        contactId,
        contactStateTimestamp,
        contactTimestamp,
        contactName,
        lastKnowLocation,
        locationSettings,
        userPictureUrl,
        userName,
        userId,
        muted,
        fitToBilling
    };

    public final static io.objectbox.Property<MContact> __ID_PROPERTY = contactId;

    @Override
    public Class<MContact> getEntityClass() {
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
    public io.objectbox.Property<MContact>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<MContact> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MContact> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MContact> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns getContactId, the same field that __ID_PROPERTY names, so this getter and the id
     * property have to change together.
     */
    static final class MContactIdGetter implements io.objectbox.internal.IdGetter<MContact> {
        @Override
        public long getId(MContact object) {
            return object.getContactId();
        }
    }

}
