/*
 * Writes MContactZoneAndState entities to an ObjectBox store through four chained collect calls.
 * Two calls carry the eight string properties, and one carries the long values, the flag and
 * centerLat. The last carries stateTimestamp, centerLng, radius and the entity id. Only the last
 * call passes the entity key; the id it returns is set on the entity and returned. Each string is
 * sent with property id 0 when it is null.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MContactZoneAndStateCursor extends Cursor<MContactZoneAndState> {
    private final static MContactZoneAndState_.MContactZoneAndStateIdGetter ID_GETTER = MContactZoneAndState_.__ID_GETTER;
    private final static int __ID_contactId = MContactZoneAndState_.contactId.id;
    private final static int __ID_zoneId = MContactZoneAndState_.zoneId.id;
    private final static int __ID_name = MContactZoneAndState_.name.id;
    private final static int __ID_description = MContactZoneAndState_.description.id;
    private final static int __ID_pictureUrl = MContactZoneAndState_.pictureUrl.id;
    private final static int __ID_zoneType = MContactZoneAndState_.zoneType.id;
    /**
     * Holds 17, not 8, as declared on MContactZoneAndState_.zoneCategory; hence the local name
     * __id17 below.
     */
    private final static int __ID_zoneCategory = MContactZoneAndState_.zoneCategory.id;
    private final static int __ID_centerLat = MContactZoneAndState_.centerLat.id;
    private final static int __ID_centerLng = MContactZoneAndState_.centerLng.id;
    private final static int __ID_radius = MContactZoneAndState_.radius.id;
    private final static int __ID_polygon = MContactZoneAndState_.polygon.id;
    private final static int __ID_timestamp = MContactZoneAndState_.timestamp.id;
    private final static int __ID_visibility = MContactZoneAndState_.visibility.id;
    private final static int __ID_state = MContactZoneAndState_.state.id;
    private final static int __ID_stateTimestamp = MContactZoneAndState_.stateTimestamp.id;
    private final static int __ID_fitToBilling = MContactZoneAndState_.fitToBilling.id;

    /**
     * Delegates to the shared id getter from MContactZoneAndState_, which reads getId().
     */
    @Override
    public final long getId(MContactZoneAndState entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MContactZoneAndState entity) {
        String name = entity.getName();
        int __id4 = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int __id5 = description != null ? __ID_description : 0;
        String pictureUrl = entity.getPictureUrl();
        int __id6 = pictureUrl != null ? __ID_pictureUrl : 0;
        String zoneType = entity.getZoneType();
        int __id7 = zoneType != null ? __ID_zoneType : 0;

        // First batch: name, description, pictureUrl and zoneType, each with its property id, or 0
        // when the value is null.
        collect400000(cursor, 0, 1, __id4, name, __id5, description, __id6, pictureUrl, __id7, zoneType);
        String zoneCategory = entity.getZoneCategory();
        int __id17 = zoneCategory != null ? __ID_zoneCategory : 0;
        String polygon = entity.getPolygon();
        int __id11 = polygon != null ? __ID_polygon : 0;
        String visibility = entity.getVisibility();
        int __id13 = visibility != null ? __ID_visibility : 0;
        String state = entity.getState();
        int __id14 = state != null ? __ID_state : 0;
        // Second batch: zoneCategory, polygon, visibility and state under the same null rule; the
        // key is still 0 here.
        collect400000(cursor,0, 0,__id17,zoneCategory,__id11,polygon,__id13,visibility,__id14,state);
        // Carries contactId, zoneId, timestamp and fitToBilling as numbers, with true as 1 and
        // false as 0, plus centerLat in the final slot; the unused pairs are 0.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_contactId,entity.getContactId(),__ID_zoneId,entity.getZoneId(),__ID_timestamp,entity.getTimestamp(),__ID_fitToBilling,entity.getFitToBilling() ? 1 : 0,0,0,0,0,0,0,__ID_centerLat,entity.getCenterLat());
        // The entity id goes in as key along with stateTimestamp, centerLng and radius, and the id
        // this returns is written back to the entity.
        long __assignedId2 = collect002033(cursor,entity.getId(),2,__ID_stateTimestamp,entity.getStateTimestamp(),0,0,0,0,0,0,0,0,__ID_centerLng,entity.getCenterLng(),__ID_radius,entity.getRadius(),0,0);
        entity.setId(__assignedId2);
        return __assignedId2;
    }

    static final class Factory implements CursorFactory<MContactZoneAndState> {
        public Cursor<MContactZoneAndState> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MContactZoneAndStateCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MContactZoneAndStateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MContactZoneAndState_.__INSTANCE, boxStore);
    }
}
