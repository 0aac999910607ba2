/*
 * Describes the MZone entity to the store: its name, entity id 10, and one Property per field with
 * a position, property id and Java type. The getters hand these constants, the shared
 * MZoneIdGetter and the MZoneCursor factory to the store, which builds cursors through that
 * factory. MZoneCursor reads the property ids from here when writing, so the ids here decide where
 * each value lands. The Property fields also serve as references in queries.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MZone". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MZone_ implements EntityInfo<MZone> {

  public static final String __ENTITY_NAME = "MZone";

  public static final String __DB_NAME = "MZone";

  /**
   * Together with the property ids below, this number names the entity for the store, so changing
   * it separates the class from data written under the old number.
   */
  public static final int __ENTITY_ID = 10;

  public static final Class<MZone> __ENTITY_CLASS = MZone.class;

  public static final CursorFactory<MZone> __CURSOR_FACTORY = new MZoneCursor.Factory();

  static final MZoneIdGetter __ID_GETTER = new MZoneIdGetter();

  /**
   * Must stay above the Property fields: static fields initialize top to bottom and each Property
   * receives __INSTANCE, so moved below them they would all get null.
   */
  public final static MZone_ __INSTANCE = new MZone_();

  /**
   * Arguments are the entity info, the position in __ALL_PROPERTIES, the property id, the Java
   * type and the name; for id the extra true and "id" mark it as the id property and give its
   * database name.
   */
  public final static Property<MZone> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
  public final static Property<MZone> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
  public final static Property<MZone> description = new Property<>(__INSTANCE, 2, 3, String.class, "description");
  public final static Property<MZone> pictureUrl = new Property<>(__INSTANCE, 3, 4, String.class, "pictureUrl");
  public final static Property<MZone> zoneType = new Property<>(__INSTANCE, 4, 5, String.class, "zoneType");
  /**
   * Position and id differ for some fields, such as zoneCategory at 5 with id 22, totalIn at 14
   * with id 16 and mCursor at 15 with id 14.
   */
  public final static Property<MZone> zoneCategory = new Property<>(__INSTANCE, 5, 22, String.class, "zoneCategory");
  public final static Property<MZone> centerLat = new Property<>(__INSTANCE, 6, 6, Double.TYPE, "centerLat");
  public final static Property<MZone> centerLng = new Property<>(__INSTANCE, 7, 7, Double.TYPE, "centerLng");
  public final static Property<MZone> radius = new Property<>(__INSTANCE, 8, 8, Double.TYPE, "radius");
  public final static Property<MZone> polygon = new Property<>(__INSTANCE, 9, 9, String.class, "polygon");
  public final static Property<MZone> timestamp = new Property<>(__INSTANCE, 10, 10, Long.TYPE, "timestamp");
  public final static Property<MZone> lastUpdate = new Property<>(__INSTANCE, 11, 11, Long.TYPE, "lastUpdate");
  public final static Property<MZone> unreadMessages = new Property<>(__INSTANCE, 12, 12, Integer.TYPE, "unreadMessages");
  public final static Property<MZone> totalPermissions = new Property<>(__INSTANCE, 13, 13, Integer.TYPE, "totalPermissions");
  public final static Property<MZone> totalIn = new Property<>(__INSTANCE, 14, 16, Integer.TYPE, "totalIn");
  public final static Property<MZone> mCursor = new Property<>(__INSTANCE, 15, 14, String.class, "mCursor");
  public final static Property<MZone> sort = new Property<>(__INSTANCE, 16, 15, String.class, "sort");
  public final static Property<MZone> fitToBilling = new Property<>(__INSTANCE, 17, 17, Boolean.TYPE, "fitToBilling");
  public final static Property<MZone> billingProblemCode = new Property<>(__INSTANCE, 18, 18, String.class, "billingProblemCode");
  /**
   * Integer.class rather than Integer.TYPE lets these two values be null, matching the null checks
   * MZoneCursor.put makes before writing them.
   */
  public final static Property<MZone> billingProblemActualValue = new Property<>(__INSTANCE, 19, 19, Integer.class, "billingProblemActualValue");
  public final static Property<MZone> billingProblemPossibleValue = new Property<>(__INSTANCE, 20, 20, Integer.class, "billingProblemPossibleValue");
  public final static Property<MZone> billingProblemHighestPlan = new Property<>(__INSTANCE, 21, 21, String.class, "billingProblemHighestPlan");

  /**
   * Array order follows the position argument, 0 through 21, so index and position stay equal.
   */
  @SuppressWarnings("unchecked")
  public final static Property<MZone>[] __ALL_PROPERTIES = new Property[]{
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
      lastUpdate,
      unreadMessages,
      totalPermissions,
      totalIn,
      mCursor,
      sort,
      fitToBilling,
      billingProblemCode,
      billingProblemActualValue,
      billingProblemPossibleValue,
      billingProblemHighestPlan
  };

  /**
   * getIdProperty returns this, the same Property that carries the id flag above.
   */
  public final static Property<MZone> __ID_PROPERTY = id;

  @Override
  public Class<MZone> getEntityClass() {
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
  public Property<MZone>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<MZone> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<MZone> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<MZone> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  /**
   * Used by both getIdGetter and MZoneCursor.getId; it returns whatever getId on the object holds,
   * 0 included.
   */
  static final class MZoneIdGetter implements IdGetter<MZone> {
    @Override
    public long getId(MZone object) {
      return object.getId();
    }
  }

}
