/*
 * Writes MMinZone objects into ObjectBox. put spreads one object's fourteen values over four
 * native calls on the same cursor: two for the eight strings, one for the longs and doubles, and a
 * last one that carries the boolean and the entity id and returns the assigned id. The flags
 * passed with each call mark the first and the completing step, so the calls must keep this order.
 * The factory and getId follow the same pattern as the other cursors in this package.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "MMinZone".
 */
@SuppressWarnings("unused")
public final class MMinZoneCursor extends Cursor<MMinZone> {

    private static final MMinZone_.MMinZoneIdGetter ID_GETTER = MMinZone_.__ID_GETTER;

    private final static int __ID_name = MMinZone_.name.id;
    private final static int __ID_description = MMinZone_.description.id;
    private final static int __ID_pictureUrl = MMinZone_.pictureUrl.id;
    private final static int __ID_zoneType = MMinZone_.zoneType.id;
    /**
     * zoneCategory's property id is 15 even though it sits at position 5 in MMinZone_.
     */
    private final static int __ID_zoneCategory = MMinZone_.zoneCategory.id;
    private final static int __ID_centerLat = MMinZone_.centerLat.id;
    private final static int __ID_centerLng = MMinZone_.centerLng.id;
    private final static int __ID_radius = MMinZone_.radius.id;
    private final static int __ID_polygon = MMinZone_.polygon.id;
    private final static int __ID_timestamp = MMinZone_.timestamp.id;
    private final static int __ID_myPermissionId = MMinZone_.myPermissionId.id;
    private final static int __ID_myPermissionVisibility = MMinZone_.myPermissionVisibility.id;
    private final static int __ID_myPermissionState = MMinZone_.myPermissionState.id;
    private final static int __ID_fitToBilling = MMinZone_.fitToBilling.id;

    @Internal
    static final class Factory implements CursorFactory<MMinZone> {
        @Override
        public Cursor<MMinZone> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MMinZoneCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public MMinZoneCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MMinZone_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MMinZone entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity.
     */
    @Override
    public final long put(MMinZone entity) {
        // Each string is paired with its property id only when it is non-null; a null one is
        // passed with id 0, so nothing is written for that field.
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        String pictureUrl = entity.getPictureUrl();
        int __id4 = pictureUrl != null ? __ID_pictureUrl : 0;
        String zoneType = entity.getZoneType();
        int __id5 = zoneType != null ? __ID_zoneType : 0;

        // Flag 1 opens the put; the id argument is 0 here because only the completing call carries
        // the entity id. This call holds the first four strings.
        collect400000(cursor, 0, 1, __id2, name, __id3, description, __id4, pictureUrl, __id5, zoneType);

        String zoneCategory = entity.getZoneCategory();
        int __id15 = zoneCategory != null ? __ID_zoneCategory : 0;
        String polygon = entity.getPolygon();
        int __id9 = polygon != null ? __ID_polygon : 0;
        String myPermissionVisibility = entity.getMyPermissionVisibility();
        int __id12 = myPermissionVisibility != null ? __ID_myPermissionVisibility : 0;
        String myPermissionState = entity.getMyPermissionState();
        int __id13 = myPermissionState != null ? __ID_myPermissionState : 0;

        // Flag 0 continues the same put with the other four strings; the variable __id15 is named
        // after zoneCategory's property id 15.
        collect400000(cursor, 0, 0, __id15, zoneCategory, __id9, polygon, __id12, myPermissionVisibility, __id13, myPermissionState);

        // Still flag 0: adds timestamp and myPermissionId as longs plus the three doubles
        // centerLat, centerLng and radius.
        collect002033(cursor, 0, 0, __ID_timestamp, entity.getTimestamp(), __ID_myPermissionId, entity.getMyPermissionId(), 0, 0, 0, 0, 0, 0, __ID_centerLat, entity.getCenterLat(), __ID_centerLng, entity.getCenterLng(), __ID_radius, entity.getRadius());
        // Flag 2 completes the put and supplies the entity id, 0 for a new object; fitToBilling
        // goes in as 1 for true and 0 for false. Only this call returns the assigned id.
        long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_fitToBilling, entity.getFitToBilling() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // Writing back the assigned id makes a later put of the same object update it.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
