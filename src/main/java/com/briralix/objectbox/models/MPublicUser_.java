/*
 * Declares the MPublicUser entity to ObjectBox with entity id 9 and three properties: id as the
 * key, pictureUrl and name. It also supplies the getter that reads the key and the cursor factory.
 * The cursor takes its property ids from these constants, and the EntityInfo getters only return
 * the shared statics, so queries and writes use the same definitions.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MPublicUser_ implements EntityInfo<MPublicUser> {

    public  static final int __ENTITY_ID = 9;
    public  static final String __ENTITY_NAME = "MPublicUser";
    public  static final String __DB_NAME = "MPublicUser";

    public  final static Class<MPublicUser> __ENTITY_CLASS = MPublicUser.class;

    public  final static CursorFactory<MPublicUser> __CURSOR_FACTORY = new MPublicUserCursor.Factory();
    final static MPublicUserIdGetter __ID_GETTER = new MPublicUserIdGetter();

    /**
     * Must come before the Property fields, because each one passes it to its constructor while
     * statics initialize in textual order.
     */
    public  final static MPublicUser_ __INSTANCE = new MPublicUser_();

    /**
     * Ordinal and property id differ by one for each property: id is 0 and 1, pictureUrl 1 and 2,
     * name 2 and 3. The cursor uses the second number of each pair.
     */
    public  final static Property<MPublicUser> id = new Property<MPublicUser>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public  final static Property<MPublicUser> pictureUrl = new Property<MPublicUser>(__INSTANCE, 1, 2, String.class, "pictureUrl");
    public  final static Property<MPublicUser> name = new Property<MPublicUser>(__INSTANCE, 2, 3, String.class, "name");
    /**
     * Ordered by ordinal, so the position of each property in this array matches its second
     * constructor argument.
     */
    public  final static Property<MPublicUser>[] __ALL_PROPERTIES = new Property[]{
            id,
            pictureUrl,
            name
    };
    public  final static Property<MPublicUser> __ID_PROPERTY = id;

    @Override
    public Class<MPublicUser> getEntityClass() {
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
    public Property<MPublicUser> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MPublicUser>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MPublicUser> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MPublicUser> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads id, the same field MPublicUserCursor.put sets from the store's returned key, so the
     * object and the store agree on the key.
     */
    static final class MPublicUserIdGetter implements IdGetter<MPublicUser> {
        @Override
        public long getId(MPublicUser object) {
            return object.getId();
        }
    }

}
