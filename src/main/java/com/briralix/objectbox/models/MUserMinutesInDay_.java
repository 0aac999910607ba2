/*
 * Declares MUserMinutesInDay to ObjectBox with entity id 15 and five long properties, with id as
 * the key. It also supplies the getter that reads the key and the factory for
 * MUserMinutesInDayCursor. The cursor copies the property ids of timestamp, userId, zoneId and
 * timeInMillis from these constants. The store reads everything through the EntityInfo getters,
 * which return the shared statics.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MUserMinutesInDay_ implements EntityInfo<MUserMinutesInDay> {

    public  static final int __ENTITY_ID = 15;
    public  static final String __ENTITY_NAME = "MUserMinutesInDay";
    public  static final String __DB_NAME = "MUserMinutesInDay";

    public  final static Class<MUserMinutesInDay> __ENTITY_CLASS = MUserMinutesInDay.class;

    public  final static CursorFactory<MUserMinutesInDay> __CURSOR_FACTORY = new MUserMinutesInDayCursor.Factory();
    final static MUserMinutesInDayIdGetter __ID_GETTER = new MUserMinutesInDayIdGetter();

    /**
     * Initialized before the Property fields because each one passes it as its entity during
     * static initialization, which runs in textual order.
     */
    public  final static MUserMinutesInDay_ __INSTANCE = new MUserMinutesInDay_();

    public  final static Property<MUserMinutesInDay> id = new Property<MUserMinutesInDay>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public  final static Property<MUserMinutesInDay> timestamp = new Property<MUserMinutesInDay>(__INSTANCE, 1, 2, long.class, "timestamp");
    public  final static Property<MUserMinutesInDay> userId = new Property<MUserMinutesInDay>(__INSTANCE, 2, 3, long.class, "userId");
    /**
     * Property ids need not be contiguous: zoneId has id 5 and timeInMillis has 6, and no property
     * here uses 4, while the ordinals run 0 to 4 without gaps. The cursor writes by these ids, so
     * changing one changes which stored property receives the value.
     */
    public  final static Property<MUserMinutesInDay> zoneId = new Property<MUserMinutesInDay>(__INSTANCE, 3, 5, long.class, "zoneId");
    public  final static Property<MUserMinutesInDay> timeInMillis = new Property<MUserMinutesInDay>(__INSTANCE, 4, 6, long.class, "timeInMillis");
    /**
     * Ordered by ordinal, the second Property argument, from id at 0 to timeInMillis at 4.
     */
    public  final static Property<MUserMinutesInDay>[] __ALL_PROPERTIES = new Property[]{
            id,
            timestamp,
            userId,
            zoneId,
            timeInMillis
    };
    /**
     * Must be the same property the id getter reads, so the key known to the store matches the key
     * read from objects.
     */
    public  final static Property<MUserMinutesInDay> __ID_PROPERTY = id;

    @Override
    public Class<MUserMinutesInDay> getEntityClass() {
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
    public Property<MUserMinutesInDay> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MUserMinutesInDay>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MUserMinutesInDay> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MUserMinutesInDay> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns id, the field MUserMinutesInDayCursor.put sets from the store's returned key.
     */
    static final class MUserMinutesInDayIdGetter implements IdGetter<MUserMinutesInDay> {
        @Override
        public long getId(MUserMinutesInDay object) {
            return object.getId();
        }
    }

}
