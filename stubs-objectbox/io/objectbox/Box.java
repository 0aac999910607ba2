// Stand-in for ObjectBox's Box, part of the in-memory store built instead of ObjectBox's native one
// on machines the registry serves no native library for (aarch64). A box keeps one entity's records
// (store property id to value) by id; reading one builds the entity as the native side does, filling
// the entity class's fields named as its properties.
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    /**
     * Ordered by id, so getAll and unordered queries return entities in ascending id order; each
     * value map is keyed by Property.id and also holds the record's own id under the id property.
     */
    private final TreeMap<Long, Map<Integer, Object>> records = new TreeMap<>();
    /**
     * The highest id handed out or stored so far. remove and clear never lower it, so after
     * removing id 7 of 7, the next new record still gets 8.
     */
    private long lastId;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    // Called by a cursor, under the store's lock, when a put completes.
    long storeRecord(long id, Map<Integer, Object> record) {
        // An id of 0 asks for a new one: with lastId 5 the record gets 6. A given id is kept as is
        // and replaces any record already stored under it; one above lastId (say 10) moves the
        // next new id to 11.
        if (id == 0) id = lastId + 1;
        lastId = Math.max(lastId, id);
        // The chosen id is written into the record itself, so build fills the entity's id field
        // even for a record that arrived with id 0.
        record.put(entityInfo.getIdProperty().id, id);
        records.put(id, record);
        return id;
    }

    public long getId(T entity) {
        return entityInfo.getIdGetter().getId(entity);
    }

    public T get(long id) {
        synchronized (store) {
            Map<Integer, Object> record = records.get(id);
            // An unknown id gives null. A known one gives a newly built entity on each call, so
            // changes to it reach the box only through put.
            return record == null ? null : build(record);
        }
    }

    public List<T> getAll() {
        // No filter, no order and limit 0 mean every record, in id order.
        return internalFind(null, null, 0, 0);
    }

    public long count() {
        synchronized (store) {
            return records.size();
        }
    }

    public long put(T entity) {
        synchronized (store) {
            // The cursor's generated put sends the entity's values through the static collect
            // calls. Their completing call lands in storeRecord and yields the id returned here.
            // The store's lock is held throughout. Closing the cursor drops its handle, so no
            // later collect call can reach it.
            try (Cursor<T> cursor = new Transaction(store).createCursor(entityInfo.getEntityClass())) {
                return cursor.put(entity);
            }
        }
    }

    public void put(Collection<T> entities) {
        synchronized (store) {
            // The lock is held once for the whole collection, so no other synchronized call on the
            // store runs between these puts. The inner put takes the same monitor again, which
            // Java allows.
            for (T entity : entities) put(entity);
        }
    }

    public boolean remove(long id) {
        synchronized (store) {
            // True only when a record existed. lastId stays, so the removed id is not handed out
            // again.
            return records.remove(id) != null;
        }
    }

    public boolean remove(T entity) {
        // Removes by the id the entity carries; an entity whose id has no record gives false.
        return remove(getId(entity));
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) remove(entity);
        }
    }

    public void removeAll() {
        synchronized (store) {
            // Drops every record but keeps lastId, so ids keep counting up afterwards.
            records.clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public BoxStore getStore() {
        return store;
    }

    public EntityInfo<T> getEntityInfo() {
        return entityInfo;
    }

    public Class<T> getEntityClass() {
        return entityInfo.getEntityClass();
    }

    /**
     * For Query: the entities whose record passes the filter (all when null), in id order or by the
     * comparator, from offset on, at most limit of them (all when 0).
     */
    public List<T> internalFind(Predicate<Map<Integer, Object>> filter, Comparator<Map<Integer, Object>> order,
                                long offset, long limit) {
        synchronized (store) {
            List<Map<Integer, Object>> found = new ArrayList<>();
            // Filtering runs in id order first. List.sort is stable, so records the comparator
            // calls equal stay in id order.
            for (Map<Integer, Object> record : records.values()) {
                if (filter == null || filter.test(record)) found.add(record);
            }
            if (order != null) found.sort(order);
            List<T> entities = new ArrayList<>();
            // Pages over the filtered and sorted list. With 5 found, offset 2 and limit 2, it
            // builds indices 2 and 3. An offset at or past the end gives an empty list, and limit
            // 0 runs to the end.
            for (long i = offset; i < found.size() && (limit == 0 || i < offset + limit); i++) {
                entities.add(build(found.get((int) i)));
            }
            return entities;
        }
    }

    void clear() {
        // Takes no lock itself. BoxStore.removeAllObjects calls it from a synchronized method on
        // the store, which is the same monitor the other methods lock.
        records.clear();
    }

    private T build(Map<Integer, Object> record) {
        Class<T> entityClass = entityInfo.getEntityClass();
        try {
            T entity = newInstance(entityClass);
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = record.get(property.id);
                // A property with no value in the record leaves the field as the new instance had
                // it.
                if (value == null) continue;
                Field field = field(entityClass, property.name);
                // field.set rejects a value the field's type can't take with
                // IllegalArgumentException. That is not a ReflectiveOperationException, so it
                // passes through unwrapped.
                field.set(entity, convert(value, field.getType()));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + entityClass.getName(), e);
        }
    }

    // The no-argument constructor when the class has one; otherwise an instance no constructor ran
    // on (its fields are all filled from the record, as the native side fills them).
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> entityClass) throws ReflectiveOperationException {
        try {
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            // This also lets a private no-argument constructor be used.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // Reached only for classes without a no-argument constructor. sun.misc.Unsafe's
            // allocateInstance, found by reflection, gives an object whose fields hold zero, false
            // or null and whose field initializers never ran.
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, entityClass);
        }
    }

    private static Field field(Class<?> entityClass, String name) throws NoSuchFieldException {
        // Walks from the entity class up through its superclasses, so the nearest declaration wins
        // when a subclass hides a field of the same name.
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // declared further up
            }
        }
        // Reached when no class in the chain declares the name; build wraps this into its
        // IllegalStateException.
        throw new NoSuchFieldException(entityClass.getName() + "." + name);
    }

    // Values come as the collect call's slot type (booleans as 1 or 0); the field's type decides.
    private static Object convert(Object value, Class<?> type) {
        // Strings, byte arrays and other non-numbers go in unchanged.
        if (!(value instanceof Number)) return value;
        Number n = (Number) value;
        // Narrowing follows Java's casts: a Long of 300 set into a byte field becomes 44.
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        // Any nonzero number is true, so an Integer 1 from an int slot fills a boolean field with
        // true.
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        return value;
    }
}
