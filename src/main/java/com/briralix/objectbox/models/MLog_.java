/*
 * Describes the stored shape of MLog records to ObjectBox: names, numeric entity id, the id,
 * timestamp and two String properties, the id getter and the cursor factory. MLogCursor reads its
 * property ids from the Property fields here, and each EntityInfo method only returns one of the
 * static fields.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MLog". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MLog_ implements EntityInfo<MLog> {

    public static final String __DB_NAME = "MLog";

    /**
     * Numeric entity id in the ObjectBox model; it has to keep matching the model the existing
     * store was built with.
     */
    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "MLog";

    public static final Class<MLog> __ENTITY_CLASS = MLog.class;

    public static final CursorFactory<MLog> __CURSOR_FACTORY = new MLogCursor.Factory();

    @Internal
    static final MLogIdGetter __ID_GETTER = new MLogIdGetter();

    /**
     * Has to precede the Property fields, which pass __INSTANCE to their constructors while the
     * class initializes top to bottom.
     */
    public final static MLog_ __INSTANCE = new MLog_();

    public final static Property<MLog> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<MLog> timestamp = new Property<>(__INSTANCE, 1, 2, long.class, "timestamp");

    /**
     * type and data are the two String properties; MLogCursor.put skips either one when it is
     * null.
     */
    public final static Property<MLog> type = new Property<>(__INSTANCE, 2, 3, String.class, "type");

    public final static Property<MLog> data = new Property<>(__INSTANCE, 3, 4, String.class, "data");

    /**
     * Listed in ordinal order 0 to 3.
     */
    public final static Property<MLog>[] __ALL_PROPERTIES = new Property[]{
            id,
            timestamp,
            type,
            data
    };

    public final static Property<MLog> __ID_PROPERTY = id;

    @Override
    public Class<MLog> getEntityClass() {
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
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<MLog> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MLog>[] getAllProperties() {
        // Returns the shared array itself, so callers should not change its entries.
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MLog> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MLog> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MLogIdGetter implements IdGetter<MLog> {
        @Override
        public long getId(MLog object) {
            // Reads the id that MLogCursor.put copies onto the object after storing it.
            return object.getId();
        }
    }
}
