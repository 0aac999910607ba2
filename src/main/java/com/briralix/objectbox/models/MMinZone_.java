/*
 * Describes the stored shape of MMinZone records to ObjectBox: names, numeric entity id, fifteen
 * properties with their Java types, the id getter and the cursor factory. MMinZoneCursor reads
 * every property id from the Property fields here before writing values. Property ids do not all
 * follow the ordinals, so code must look them up here rather than derive them from position. Each
 * EntityInfo method only returns one of the static fields.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MMinZone". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MMinZone_ implements EntityInfo<MMinZone> {

    public static final String __DB_NAME = "MMinZone";

    /**
     * Numeric entity id in the ObjectBox model; it has to keep matching the model the existing
     * store was built with.
     */
    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "MMinZone";

    public static final Class<MMinZone> __ENTITY_CLASS = MMinZone.class;

    public static final CursorFactory<MMinZone> __CURSOR_FACTORY = new MMinZoneCursor.Factory();

    @Internal
    static final MMinZoneIdGetter __ID_GETTER = new MMinZoneIdGetter();

    /**
     * Has to come before the Property fields, since each passes __INSTANCE to its constructor and
     * static fields initialize in textual order; placed later, they would get null.
     */
    public final static MMinZone_ __INSTANCE = new MMinZone_();

    /**
     * Arguments are ordinal 0, property id 1, type, name, the key flag and the column name.
     */
    public final static Property<MMinZone> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<MMinZone> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public final static Property<MMinZone> description = new Property<>(__INSTANCE, 2, 3, String.class, "description");

    public final static Property<MMinZone> pictureUrl = new Property<>(__INSTANCE, 3, 4, String.class, "pictureUrl");

    public final static Property<MMinZone> zoneType = new Property<>(__INSTANCE, 4, 5, String.class, "zoneType");

    /**
     * Ordinal 5 but property id 15: the ordinal is the position in __ALL_PROPERTIES, while the id
     * is the key MMinZoneCursor writes with. For example, zoneCategory sits at index 5 of the
     * array yet is stored under id 15, so the two numbers must not be swapped.
     */
    public final static Property<MMinZone> zoneCategory = new Property<>(__INSTANCE, 5, 15, String.class, "zoneCategory");

    /**
     * From here on ordinal and id line up again, 6 and 6 through 14 and 14.
     */
    public final static Property<MMinZone> centerLat = new Property<>(__INSTANCE, 6, 6, double.class, "centerLat");

    public final static Property<MMinZone> centerLng = new Property<>(__INSTANCE, 7, 7, double.class, "centerLng");

    public final static Property<MMinZone> radius = new Property<>(__INSTANCE, 8, 8, double.class, "radius");

    public final static Property<MMinZone> polygon = new Property<>(__INSTANCE, 9, 9, String.class, "polygon");

    /**
     * timestamp and myPermissionId are the two long values besides the id; MMinZoneCursor sends
     * them together in its third call.
     */
    public final static Property<MMinZone> timestamp = new Property<>(__INSTANCE, 10, 10, long.class, "timestamp");

    public final static Property<MMinZone> myPermissionId = new Property<>(__INSTANCE, 11, 11, long.class, "myPermissionId");

    public final static Property<MMinZone> myPermissionVisibility = new Property<>(__INSTANCE, 12, 12, String.class, "myPermissionVisibility");

    public final static Property<MMinZone> myPermissionState = new Property<>(__INSTANCE, 13, 13, String.class, "myPermissionState");

    /**
     * The only boolean; the cursor stores it as 1 for true and 0 for false.
     */
    public final static Property<MMinZone> fitToBilling = new Property<>(__INSTANCE, 14, 14, boolean.class, "fitToBilling");

    /**
     * Fifteen entries in ordinal order 0 to 14, which is why zoneCategory appears fifth.
     */
    public final static Property<MMinZone>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            description,
            pictureUrl,
            zoneType,
            zoneCategory,
            centerLat,
            centerLng,
            radius,
            polygon,
            timestamp,
            myPermissionId,
            myPermissionVisibility,
            myPermissionState,
            fitToBilling
    };

    public final static Property<MMinZone> __ID_PROPERTY = id;

    @Override
    public Class<MMinZone> getEntityClass() {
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
    public Property<MMinZone> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MMinZone>[] getAllProperties() {
        // Returns the shared array itself, so a caller's change would be seen everywhere.
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MMinZone> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MMinZone> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MMinZoneIdGetter implements IdGetter<MMinZone> {
        @Override
        public long getId(MMinZone object) {
            // Reads the id that MMinZoneCursor.put writes back after storing.
            return object.getId();
        }
    }
}
