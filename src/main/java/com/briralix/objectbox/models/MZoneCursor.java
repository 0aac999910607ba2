/*
 * Writes MZone objects into the store, one put call at a time, inside a transaction. put reads
 * each property from the entity and sends the values to the store in four collect batches, each
 * value tagged with a property id taken from MZone_. The first batch opens the write and the last
 * closes it and returns the object's id. That id is then set back on the entity. Instances are
 * made through the nested Factory, which MZone_ exposes as its cursor factory.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link MZone}, created through its {@link Factory}.
 */
@SuppressWarnings("unused")
public final class MZoneCursor extends Cursor<MZone> {

    /**
     * Same getter instance MZone_ hands out, so getId here and the store's own id reads go through
     * one path.
     */
    @SuppressWarnings("unused")
    private static final MZone_.MZoneIdGetter ID_GETTER = MZone_.__ID_GETTER;

    /**
     * These are property ids, not positions, copied once from MZone_ so put does not look them up
     * per call; for example zoneCategory is sixth in the property list but its id is 22.
     */
    private final static int __ID_name = MZone_.name.id;
    private final static int __ID_description = MZone_.description.id;
    private final static int __ID_pictureUrl = MZone_.pictureUrl.id;
    private final static int __ID_zoneType = MZone_.zoneType.id;
    private final static int __ID_zoneCategory = MZone_.zoneCategory.id;
    private final static int __ID_centerLat = MZone_.centerLat.id;
    private final static int __ID_centerLng = MZone_.centerLng.id;
    private final static int __ID_radius = MZone_.radius.id;
    private final static int __ID_polygon = MZone_.polygon.id;
    private final static int __ID_timestamp = MZone_.timestamp.id;
    private final static int __ID_lastUpdate = MZone_.lastUpdate.id;
    private final static int __ID_unreadMessages = MZone_.unreadMessages.id;
    private final static int __ID_totalPermissions = MZone_.totalPermissions.id;
    private final static int __ID_totalIn = MZone_.totalIn.id;
    private final static int __ID_mCursor = MZone_.mCursor.id;
    private final static int __ID_sort = MZone_.sort.id;
    private final static int __ID_fitToBilling = MZone_.fitToBilling.id;
    private final static int __ID_billingProblemCode = MZone_.billingProblemCode.id;
    private final static int __ID_billingProblemActualValue = MZone_.billingProblemActualValue.id;
    private final static int __ID_billingProblemPossibleValue = MZone_.billingProblemPossibleValue.id;
    private final static int __ID_billingProblemHighestPlan = MZone_.billingProblemHighestPlan.id;

    /**
     * Passing MZone_.__INSTANCE lets the base cursor know this entity's name, id and properties;
     * tx and cursor come from the caller that opens the cursor.
     */
    public MZoneCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MZone_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MZone entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MZone entity) {
        // For a null string the paired id becomes 0, which marks the slot as empty: a null
        // description gives __id2 = 0 and no description value is written.
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int __id2 = description != null ? __ID_description : 0;
        String pictureUrl = entity.getPictureUrl();
        int __id3 = pictureUrl != null ? __ID_pictureUrl : 0;
        String zoneType = entity.getZoneType();
        int __id4 = zoneType != null ? __ID_zoneType : 0;
        // PUT_FLAG_FIRST starts the object; the batches must run in this order, with
        // PUT_FLAG_FIRST first, 0 flags in between and PUT_FLAG_COMPLETE on the last call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, name, __id2, description, __id3, pictureUrl, __id4, zoneType);

        String zoneCategory = entity.getZoneCategory();
        int __id5 = zoneCategory != null ? __ID_zoneCategory : 0;
        String polygon = entity.getPolygon();
        int __id9 = polygon != null ? __ID_polygon : 0;
        String mCursor = entity.getMCursor();
        int __id15 = mCursor != null ? __ID_mCursor : 0;
        String sort = entity.getSort();
        int __id16 = sort != null ? __ID_sort : 0;
        collect400000(cursor, 0, 0,
                __id5, zoneCategory, __id9, polygon, __id15, mCursor, __id16, sort);

        String billingProblemCode = entity.getBillingProblemCode();
        int __id18 = billingProblemCode != null ? __ID_billingProblemCode : 0;
        String billingProblemHighestPlan = entity.getBillingProblemHighestPlan();
        int __id21 = billingProblemHighestPlan != null ? __ID_billingProblemHighestPlan : 0;
        // The nullable Integer is read once into a local; when it is null the id is 0 and the
        // value sent is 0, which avoids unboxing null into a NullPointerException.
        Integer billingProblemActualValue;
        int __id19 = (billingProblemActualValue = entity.getBillingProblemActualValue()) != null ? __ID_billingProblemActualValue : 0;
        // Slots this entity has no property for are filled with id 0 and a null or 0 value, so the
        // call's fixed shape is met without writing anything there.
        collect313311(cursor, 0, 0,
                __id18, billingProblemCode, __id21, billingProblemHighestPlan, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(),__ID_lastUpdate, entity.getLastUpdate(), __ID_unreadMessages, entity.getUnreadMessages(), __ID_totalPermissions, entity.getTotalPermissions(), __ID_totalIn, entity.getTotalIn(),
                __id19, __id19 != 0 ? billingProblemActualValue : 0, 0, 0,
                __ID_centerLat, entity.getCenterLat());

        Integer billingProblemPossibleValue;
        int __id20 = (billingProblemPossibleValue = entity.getBillingProblemPossibleValue()) != null ? __ID_billingProblemPossibleValue : 0;
        // entity.getId() is passed with PUT_FLAG_COMPLETE, which ends the write and returns the id
        // the store holds for the object; the boolean fitToBilling is sent as 1 or 0.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id20, __id20 != 0 ? billingProblemPossibleValue : 0, __ID_fitToBilling, entity.getFitToBilling() ? 1 : 0, 0, 0, 0, 0, 0, 0,
                __ID_centerLng, entity.getCenterLng(), __ID_radius, entity.getRadius(), 0, 0);
        // Setting the returned id keeps the entity in step with the store, so getId on it
        // afterwards gives the stored id.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Reached through MZone_.__CURSOR_FACTORY; each createCursor call wraps the given transaction
     * and cursor handle in a new MZoneCursor.
     */
    static final class Factory implements CursorFactory<MZone> {
        @Override
        public Cursor<MZone> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MZoneCursor(tx, cursor, boxStore);
        }
    }
}
