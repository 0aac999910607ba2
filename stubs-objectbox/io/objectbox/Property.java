// Stand-in for ObjectBox's Property, part of the in-memory store built instead of ObjectBox's native
// one on machines the registry serves no native library for (aarch64): one stored field of an
// entity; `id` is the store id the cursors write its value under, `name` the entity's field.
package io.objectbox;

import java.io.Serializable;

public class Property<ENTITY> implements Serializable {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    /**
     * The key of this property's value in every record map, in cursor pairs and in query lookups.
     */
    public final int id;
    public final Class<?> type;
    /**
     * The field Box.build sets by reflection, searched from the entity class up through its
     * superclasses.
     */
    public final String name;
    public final boolean isId;
    public final String dbName;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        // Without an explicit dbName, the field name serves as dbName.
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId) {
        this(entity, ordinal, id, type, name, isId, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // For example, name "title" with id 2 gives Property "title" (ID: 2).
        return "Property \"" + name + "\" (ID: " + id + ")";
    }
}
