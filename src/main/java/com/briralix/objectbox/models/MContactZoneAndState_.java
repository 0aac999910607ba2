/*
 * Describes the MContactZoneAndState entity to ObjectBox: its names, entity id, seventeen
 * properties, the cursor factory and the id getter. Each Property records its position in
 * __ALL_PROPERTIES and its property id. MContactZoneAndStateCursor reads those ids through .id to
 * label the values it writes. The EntityInfo methods only return these static constants.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MContactZoneAndState_ implements EntityInfo<MContactZoneAndState> {

    public static final String __DB_NAME = "MContactZoneAndState";

    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "MContactZoneAndState";

    public static final Class<MContactZoneAndState> __ENTITY_CLASS = MContactZoneAndState.class;

    public static final CursorFactory<MContactZoneAndState> __CURSOR_FACTORY = new MContactZoneAndStateCursor.Factory();

    @Internal
    static final MContactZoneAndStateIdGetter __ID_GETTER = new MContactZoneAndStateIdGetter();

    /**
     * Must come before the Property fields, which take it as their first argument while static
     * fields initialise top to bottom.
     */
    public final static MContactZoneAndState_ __INSTANCE = new MContactZoneAndState_();

    /**
     * After the entity come the position and the property id. The trailing true and "id" mark this
     * as the id property with its stored name, matching __ID_PROPERTY.
     */
    public final static Property<MContactZoneAndState> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<MContactZoneAndState> contactId = new Property<>(__INSTANCE, 1, 2, long.class, "contactId");

    public final static Property<MContactZoneAndState> zoneId = new Property<>(__INSTANCE, 2, 3, long.class, "zoneId");

    public final static Property<MContactZoneAndState> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    public final static Property<MContactZoneAndState> description = new Property<>(__INSTANCE, 4, 5, String.class, "description");

    public final static Property<MContactZoneAndState> pictureUrl = new Property<>(__INSTANCE, 5, 6, String.class, "pictureUrl");

    public final static Property<MContactZoneAndState> zoneType = new Property<>(__INSTANCE, 6, 7, String.class, "zoneType");

    /**
     * Position 7 but property id 17, out of step with its neighbours: centerLat, at position 8,
     * has id 8. The cursor takes 17 from here through .id as zoneCategory's id.
     */
    public final static Property<MContactZoneAndState> zoneCategory = new Property<>(__INSTANCE, 7, 17, String.class, "zoneCategory");

    public final static Property<MContactZoneAndState> centerLat = new Property<>(__INSTANCE, 8, 8, double.class, "centerLat");

    public final static Property<MContactZoneAndState> centerLng = new Property<>(__INSTANCE, 9, 9, double.class, "centerLng");

    public final static Property<MContactZoneAndState> radius = new Property<>(__INSTANCE, 10, 10, double.class, "radius");

    public final static Property<MContactZoneAndState> polygon = new Property<>(__INSTANCE, 11, 11, String.class, "polygon");

    public final static Property<MContactZoneAndState> timestamp = new Property<>(__INSTANCE, 12, 12, long.class, "timestamp");

    public final static Property<MContactZoneAndState> visibility = new Property<>(__INSTANCE, 13, 13, String.class, "visibility");

    public final static Property<MContactZoneAndState> state = new Property<>(__INSTANCE, 14, 14, String.class, "state");

    public final static Property<MContactZoneAndState> stateTimestamp = new Property<>(__INSTANCE, 15, 15, long.class, "stateTimestamp");


    /**
     * Boolean property that the cursor writes as 1 or 0.
     */
    public final static Property<MContactZoneAndState> fitToBilling = new Property<>(__INSTANCE, 16, 16, boolean.class, "fitToBilling");

    /**
     * Listed in the same order as each property's position value, 0 through 16.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MContactZoneAndState>[] __ALL_PROPERTIES = new Property[] {
        id,
        contactId,
        zoneId,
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
        visibility,
        state,
        stateTimestamp,
        fitToBilling
    };

    public final static Property<MContactZoneAndState> __ID_PROPERTY = id;

    @Override
    public Class<MContactZoneAndState> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<MContactZoneAndState>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MContactZoneAndState> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MContactZoneAndState> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MContactZoneAndState> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class MContactZoneAndStateIdGetter implements IdGetter<MContactZoneAndState> {
        @Override
        public long getId(MContactZoneAndState object) {
            return object.getId();
        }
    }
}
