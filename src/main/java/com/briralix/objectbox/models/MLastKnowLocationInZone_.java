/*
 * Describes the stored shape of MLastKnowLocationInZone records to ObjectBox: the entity's names
 * and numeric id, its five properties with their types, how to read an object's key, and which
 * factory opens cursors for it. The static fields hold all of this, and every EntityInfo method
 * here only returns one of them. Unlike the other entities in this package, the key is zoneId
 * rather than a separate id field, so the store keeps at most one record per zone id.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MLastKnowLocationInZone". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MLastKnowLocationInZone_ implements EntityInfo<MLastKnowLocationInZone> {

    public static final String __DB_NAME = "MLastKnowLocationInZone";

    /**
     * Numeric entity id in the ObjectBox model; it has to keep matching the model the existing
     * store was built with.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "MLastKnowLocationInZone";

    public static final Class<MLastKnowLocationInZone> __ENTITY_CLASS = MLastKnowLocationInZone.class;

    /**
     * Cursors for this entity are created through this factory, one for each native cursor handle
     * that ObjectBox opens inside a transaction.
     */
    public static final CursorFactory<MLastKnowLocationInZone> __CURSOR_FACTORY = new MLastKnowLocationInZoneCursor.Factory();

    @Internal
    static final MLastKnowLocationInZoneIdGetter __ID_GETTER = new MLastKnowLocationInZoneIdGetter();

    /**
     * Must be created before the Property fields below, because each of them passes __INSTANCE to
     * its constructor and static fields initialize top to bottom; placed lower, they would receive
     * null.
     */
    public final static MLastKnowLocationInZone_ __INSTANCE = new MLastKnowLocationInZone_();

    /**
     * Arguments are ordinal 0, property id 1, Java type, name, true to mark the key, and the
     * stored column name, so the object's zoneId becomes the record key.
     */
    public final static Property<MLastKnowLocationInZone> zoneId = new Property<>(__INSTANCE, 0, 1, long.class, "zoneId", true, "zoneId");

    public final static Property<MLastKnowLocationInZone> timestamp = new Property<>(__INSTANCE, 1, 2, long.class, "timestamp");

    public final static Property<MLastKnowLocationInZone> lat = new Property<>(__INSTANCE, 2, 3, double.class, "lat");

    public final static Property<MLastKnowLocationInZone> lng = new Property<>(__INSTANCE, 3, 4, double.class, "lng");

    public final static Property<MLastKnowLocationInZone> accuracy = new Property<>(__INSTANCE, 4, 5, float.class, "accuracy");

    /**
     * Entries follow the ordinals 0 to 4 given to each property.
     */
    public final static Property<MLastKnowLocationInZone>[] __ALL_PROPERTIES = new Property[]{
            zoneId,
            timestamp,
            lat,
            lng,
            accuracy
    };

    /**
     * Points at zoneId, so lookups by id and the id getter below both work on the zone id.
     */
    public final static Property<MLastKnowLocationInZone> __ID_PROPERTY = zoneId;

    @Override
    public Class<MLastKnowLocationInZone> getEntityClass() {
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
    public Property<MLastKnowLocationInZone> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MLastKnowLocationInZone>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MLastKnowLocationInZone> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MLastKnowLocationInZone> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MLastKnowLocationInZoneIdGetter implements IdGetter<MLastKnowLocationInZone> {
        @Override
        public long getId(MLastKnowLocationInZone object) {
            // Returns whatever zone id the caller set on the object; nothing in this class assigns
            // one.
            return object.getZoneId();
        }
    }
}
