// Stand-in for ObjectBox's BoxStoreBuilder, part of the in-memory store built instead of ObjectBox's
// native one on machines the registry serves no native library for (aarch64): the store takes its
// entities from the generated `_` classes; the model bytes and the context have no use in memory.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    final byte[] model;
    Object context;
    /**
     * Entities in the order entity() was called; BoxStore copies them when built.
     */
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public BoxStoreBuilder androidContext(Object context) {
        this.context = context;
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStore build() {
        // Each call makes a new, empty store; two stores from one builder share no records.
        return new BoxStore(this);
    }
}
