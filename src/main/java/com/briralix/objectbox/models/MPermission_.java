/*
 * Declares the MPermission entity to ObjectBox, with entity id 8 and name. It lists the 22
 * persisted properties with their ordinals and property ids, which one is the key, the id getter
 * and the cursor factory. MPermissionCursor copies its slot ids from these Property constants, and
 * the store reads them through the EntityInfo getters, which return the shared statics. The key is
 * internalId, not id.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MPermission_ implements EntityInfo<MPermission> {

    public  static final int __ENTITY_ID = 8;
    public  static final String __ENTITY_NAME = "MPermission";
    public  static final String __DB_NAME = "MPermission";

    public  final static Class<MPermission> __ENTITY_CLASS = MPermission.class;

    public  final static CursorFactory<MPermission> __CURSOR_FACTORY = new MPermissionCursor.Factory();
    final static MPermissionIdGetter __ID_GETTER = new MPermissionIdGetter();

    /**
     * Must precede the Property fields, which pass it to their constructors during static
     * initialization in textual order.
     */
    public  final static MPermission_ __INSTANCE = new MPermission_();

    /**
     * Ordinal and property id differ here: internalId is ordinal 0 but property id 20, and the
     * true argument marks it as the key. The cursor writes by property id, so changing an id here
     * changes which stored property a value lands in.
     */
    public  final static Property<MPermission> internalId = new Property<MPermission>(__INSTANCE, 0, 20, long.class, "internalId", true, "internalId");
    /**
     * id has property id 1 and is a plain long value, separate from the key.
     */
    public  final static Property<MPermission> id = new Property<MPermission>(__INSTANCE, 1, 1, long.class, "id");
    public  final static Property<MPermission> zoneId = new Property<MPermission>(__INSTANCE, 2, 2, long.class, "zoneId");
    /**
     * The boxed types Long and Boolean mark nullable fields; the cursor writes their values only
     * when they are non-null.
     */
    public  final static Property<MPermission> contactId = new Property<MPermission>(__INSTANCE, 3, 14, Long.class, "contactId");
    public  final static Property<MPermission> permissionType = new Property<MPermission>(__INSTANCE, 4, 3, String.class, "permissionType");
    public  final static Property<MPermission> visibilityType = new Property<MPermission>(__INSTANCE, 5, 4, String.class, "visibilityType");
    public  final static Property<MPermission> state = new Property<MPermission>(__INSTANCE, 6, 5, String.class, "state");
    public  final static Property<MPermission> stateTimestamp = new Property<MPermission>(__INSTANCE, 7, 6, long.class, "stateTimestamp");
    public  final static Property<MPermission> valid = new Property<MPermission>(__INSTANCE, 8, 7, boolean.class, "valid");
    public  final static Property<MPermission> permissionTimestamp = new Property<MPermission>(__INSTANCE, 9, 8, long.class, "permissionTimestamp");
    public  final static Property<MPermission> userId = new Property<MPermission>(__INSTANCE, 10, 9, long.class, "userId");
    public  final static Property<MPermission> name = new Property<MPermission>(__INSTANCE, 11, 10, String.class, "name");
    public  final static Property<MPermission> pictureUrl = new Property<MPermission>(__INSTANCE, 12, 11, String.class, "pictureUrl");
    public  final static Property<MPermission> notify = new Property<MPermission>(__INSTANCE, 13, 12, boolean.class, "notify");
    public  final static Property<MPermission> notifyMyself = new Property<MPermission>(__INSTANCE, 14, 22, boolean.class, "notifyMyself");
    public  final static Property<MPermission> propertyType = new Property<MPermission>(__INSTANCE, 15, 19, String.class, "propertyType");
    public  final static Property<MPermission> locationSettings = new Property<MPermission>(__INSTANCE, 16, 13, String.class, "locationSettings");
    public  final static Property<MPermission> contactName = new Property<MPermission>(__INSTANCE, 17, 15, String.class, "contactName");
    public  final static Property<MPermission> contactTimeStamp = new Property<MPermission>(__INSTANCE, 18, 16, Long.class, "contactTimeStamp");
    public  final static Property<MPermission> contactStateTimestamp = new Property<MPermission>(__INSTANCE, 19, 17, Long.class, "contactStateTimestamp");
    public  final static Property<MPermission> contactMuted = new Property<MPermission>(__INSTANCE, 20, 23, Boolean.class, "contactMuted");
    public  final static Property<MPermission> zoneUpdateTimestamp = new Property<MPermission>(__INSTANCE, 21, 21, String.class, "zoneUpdateTimestamp");

    /**
     * Ordered by ordinal, the second Property argument, from internalId at position 0 to
     * zoneUpdateTimestamp at 21.
     */
    public  final static Property<MPermission>[] __ALL_PROPERTIES = new Property[]{
            internalId,
            id,
            zoneId,
            contactId,
            permissionType,
            visibilityType,
            state,
            stateTimestamp,
            valid,
            permissionTimestamp,
            userId,
            name,
            pictureUrl,
            notify,
            notifyMyself,
            propertyType,
            locationSettings,
            contactName,
            contactTimeStamp,
            contactStateTimestamp,
            contactMuted,
            zoneUpdateTimestamp
    };
    /**
     * Must match the field the id getter reads, internalId, so the key property and the key read
     * from objects agree.
     */
    public  final static Property<MPermission> __ID_PROPERTY = internalId;

    @Override
    public Class<MPermission> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<MPermission> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MPermission>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MPermission> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MPermission> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns internalId rather than id, so the cursor's getId and the store's key handling both
     * work on internalId.
     */
    static final class MPermissionIdGetter implements IdGetter<MPermission> {
        @Override
        public long getId(MPermission object) {
            return object.getInternalId();
        }
    }

}
