/*
 * Describes the notification entity to the ObjectBox store: its entity id, its name, the five
 * persisted properties and which of them is the key. It also supplies how to read an object's key
 * and which cursor factory writes objects. Queries and the store use the shared instance and the
 * static Property constants, and every getter below just hands back one of those statics.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MNotification_ implements EntityInfo<MNotification> {

    public  static final int __ENTITY_ID = 7;
    public  static final String __ENTITY_NAME = "MNotification";
    public  static final String __DB_NAME = "MNotification";

    public  final static Class<MNotification> __ENTITY_CLASS = MNotification.class;

    public  final static CursorFactory<MNotification> __CURSOR_FACTORY = new MNotificationCursor.Factory();
    final static MNotificationIdGetter __ID_GETTER = new MNotificationIdGetter();

    /**
     * Declared before the Property fields because each of them passes this instance to its
     * constructor. Static fields initialize in textual order, so moving this line below them would
     * leave their entity reference null.
     */
    public  final static MNotification_ __INSTANCE = new MNotification_();

    /**
     * The arguments are the entity info, the ordinal in the property list, the property id in the
     * database model, the value type and the name. For the key they also include the flag marking
     * it as the id and its database name. Here id has ordinal 0 and property id 1.
     */
    public  final static Property<MNotification> id = new Property<MNotification>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public  final static Property<MNotification> data = new Property<MNotification>(__INSTANCE, 1, 2, String.class, "data");
    public  final static Property<MNotification> type = new Property<MNotification>(__INSTANCE, 2, 3, String.class, "type");
    public  final static Property<MNotification> timestamp = new Property<MNotification>(__INSTANCE, 3, 4, long.class, "timestamp");
    public  final static Property<MNotification> read = new Property<MNotification>(__INSTANCE, 4, 5, boolean.class, "read");
    public  final static Property<MNotification>[] __ALL_PROPERTIES = new Property[]{
            id,
            data,
            type,
            timestamp,
            read
    };
    public  final static Property<MNotification> __ID_PROPERTY = id;

    @Override
    public Class<MNotification> getEntityClass() {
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
    public Property<MNotification> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MNotification>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MNotification> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MNotification> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the key directly from the object's id field; this is the value the store gets whenever
     * it asks for an object's key.
     */
    static final class MNotificationIdGetter implements IdGetter<MNotification> {
        @Override
        public long getId(MNotification object) {
            return object.getId();
        }
    }

}
