/*
 * Describes the MCachedImage entity to ObjectBox: its names, entity id, three properties, and the
 * cursor factory and id getter the store uses to write and identify entities. Each EntityInfo
 * method only returns one of the static constants, so every caller gets the same instances.
 */
package com.briralix.objectbox.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MCachedImage_ implements EntityInfo<MCachedImage> {

    public static final String __DB_NAME = "MCachedImage";

    public static final int __ENTITY_ID = 14;
    public static final String __ENTITY_NAME = "MCachedImage";

    public static final Class<MCachedImage> __ENTITY_CLASS = MCachedImage.class;

    public static final CursorFactory<MCachedImage> __CURSOR_FACTORY = new MCachedImageCursor.Factory();

    @Internal
    static final MCachedImageIdGetter __ID_GETTER = new MCachedImageIdGetter();

    /**
     * Declared before the properties, which take it as their first argument, since static fields
     * initialise top to bottom.
     */
    public final static MCachedImage_ __INSTANCE = new MCachedImage_();

    /**
     * After the entity come the position in __ALL_PROPERTIES and the property id the cursor reads
     * via .id: url is 1 and 2, localPath 2 and 3.
     */
    public final static Property<MCachedImage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<MCachedImage> url = new Property<>(__INSTANCE, 1, 2, String.class, "url");

    public final static Property<MCachedImage> localPath = new Property<>(__INSTANCE, 2, 3, String.class, "localPath");

    @SuppressWarnings("unchecked")
    public final static Property<MCachedImage>[] __ALL_PROPERTIES = new Property[] {
        id,
        url,
        localPath
    };

    public final static Property<MCachedImage> __ID_PROPERTY = id;

    @Override
    public Class<MCachedImage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<MCachedImage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MCachedImage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MCachedImage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MCachedImage> getCursorFactory() {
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
    static final class MCachedImageIdGetter implements IdGetter<MCachedImage> {
        @Override
        public long getId(MCachedImage object) {
            return object.getId();
        }
    }
}
