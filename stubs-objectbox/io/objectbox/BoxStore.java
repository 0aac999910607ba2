// Stand-in for ObjectBox's BoxStore, part of the in-memory store built instead of ObjectBox's native
// one on machines the registry serves no native library for (aarch64): one box per entity the
// builder was given, in memory for the life of this store; its lock guards every box.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BoxStore implements Closeable {
    /**
     * Keeps the builder's order. A second entity for the same class replaces the first.
     */
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new LinkedHashMap<>();
    /**
     * Filled lazily by boxFor: one box per entity class, made on first request.
     */
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> entityInfo : builder.entityInfoList) {
            entityInfos.put(entityInfo.getEntityClass(), entityInfo);
        }
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> entityInfo(Class<T> entityClass) {
        EntityInfo<T> entityInfo = (EntityInfo<T>) entityInfos.get(entityClass);
        // Unknown classes fail here, both for boxFor and for Transaction.createCursor.
        if (entityInfo == null) throw new IllegalArgumentException(entityClass + " is not a known entity");
        return entityInfo;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            box = new Box<>(this, entityInfo(entityClass));
            boxes.put(entityClass, box);
        }
        return box;
    }

    public synchronized void removeAllObjects() {
        // Only boxes already asked for are cleared; a class never asked for has no records.
        for (Box<?> box : boxes.values()) box.clear();
    }

    @Override
    public void close() {
    }
}
