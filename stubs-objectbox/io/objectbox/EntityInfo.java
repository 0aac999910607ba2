// Stand-in for ObjectBox's EntityInfo, part of the in-memory store built instead of ObjectBox's
// native one on machines the registry serves no native library for (aarch64): what a generated
// `_` class tells about its entity.
package io.objectbox;

import java.io.Serializable;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> extends Serializable {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    /**
     * Box.build walks this array to fill fields by name from values keyed by each property's id.
     */
    Property<T>[] getAllProperties();

    /**
     * Its id keys where storeRecord writes the record's own id.
     */
    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
