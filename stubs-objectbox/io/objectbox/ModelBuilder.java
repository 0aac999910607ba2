// Stand-in for ObjectBox's ModelBuilder, part of the in-memory store built instead of ObjectBox's
// native one on machines the registry serves no native library for (aarch64): the native store
// checks a database file against the model; an in-memory store has none, so the model is empty.
package io.objectbox;

public class ModelBuilder {
    /**
     * Every setter here ignores its arguments and returns this, so a generated model chain still
     * runs to build().
     */
    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    /**
     * The name is ignored and a fresh EntityBuilder comes back each call; being an inner class, it
     * returns to this ModelBuilder from entityDone.
     */
    public EntityBuilder entity(String name) {
        return new EntityBuilder();
    }

    public byte[] build() {
        // Always an empty array, whatever was declared on the chain.
        return new byte[0];
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        /**
         * Name and type are ignored; the returned builder records nothing.
         */
        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            return this;
        }
    }
}
