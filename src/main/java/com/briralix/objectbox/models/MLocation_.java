/*
 * Describes the stored shape of MLocation records to ObjectBox: the entity's names and numeric id,
 * its seven properties with their Java types, the id getter and the cursor factory.
 * MLocationCursor reads the property ids from here when it writes values, and queries can refer to
 * the Property fields. Every EntityInfo method only returns one of the static fields.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MLocation". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MLocation_ implements EntityInfo<MLocation> {

    public static final String __DB_NAME = "MLocation";

    /**
     * Numeric entity id in the ObjectBox model; it has to keep matching the model the existing
     * store was built with.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "MLocation";

    public static final Class<MLocation> __ENTITY_CLASS = MLocation.class;

    public static final CursorFactory<MLocation> __CURSOR_FACTORY = new MLocationCursor.Factory();

    @Internal
    static final MLocationIdGetter __ID_GETTER = new MLocationIdGetter();

    /**
     * Must be created before the Property fields below, since each passes __INSTANCE to its
     * constructor and static fields initialize in textual order.
     */
    public final static MLocation_ __INSTANCE = new MLocation_();

    /**
     * Arguments are ordinal 0, property id 1, type, name, true for the key flag, and the column
     * name; ordinals give the position in __ALL_PROPERTIES, property ids are what the cursor
     * writes with.
     */
    public final static Property<MLocation> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<MLocation> timestamp = new Property<>(__INSTANCE, 1, 2, long.class, "timestamp");

    public final static Property<MLocation> lat = new Property<>(__INSTANCE, 2, 3, double.class, "lat");

    public final static Property<MLocation> lng = new Property<>(__INSTANCE, 3, 4, double.class, "lng");

    public final static Property<MLocation> accuracy = new Property<>(__INSTANCE, 4, 5, float.class, "accuracy");

    /**
     * source is the only int value; accuracy and battery are floats, and MLocationCursor passes
     * each with its matching type.
     */
    public final static Property<MLocation> source = new Property<>(__INSTANCE, 5, 6, int.class, "source");

    public final static Property<MLocation> battery = new Property<>(__INSTANCE, 6, 7, float.class, "battery");

    /**
     * Listed in ordinal order 0 to 6.
     */
    public final static Property<MLocation>[] __ALL_PROPERTIES = new Property[]{
            id,
            timestamp,
            lat,
            lng,
            accuracy,
            source,
            battery
    };

    public final static Property<MLocation> __ID_PROPERTY = id;

    @Override
    public Class<MLocation> getEntityClass() {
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
    public Property<MLocation> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MLocation>[] getAllProperties() {
        // Returns the shared static array itself, not a copy, so any change a caller makes is seen
        // by every later caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MLocation> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MLocation> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MLocationIdGetter implements IdGetter<MLocation> {
        @Override
        public long getId(MLocation object) {
            // Reads the id that MLocationCursor.put writes back after each store.
            return object.getId();
        }
    }
}
