// Stand-in for ObjectBox's Cursor, part of the in-memory store built instead of ObjectBox's native
// one on machines the registry serves no native library for (aarch64). A generated cursor's put()
// hands its values to the collect calls as (property id, value) pairs; a pair with property id 0
// is skipped (a null value). PUT_FLAG_FIRST starts a record, PUT_FLAG_COMPLETE stores it in the
// entity's box under the given id (a new one when the id is 0) and returns that id.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> implements Closeable {
    /**
     * The two flags are separate bits, so a put whose values fit one collect call passes 3 and
     * both starts and stores the record.
     */
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    // The collect calls are static and get the cursor by its handle, as the native side does.
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    // The record being put: store property id to value.
    private Map<Integer, Object> pending = new HashMap<>();

    static long nextHandle() {
        return LAST_HANDLE.incrementAndGet();
    }

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        // Registers under the handle given here; close removes it, after which any collect call
        // with this handle throws IllegalStateException.
        OPEN.put(cursor, this);
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    public EntityInfo<T> getEntityInfo() {
        return entityInfo;
    }

    public Transaction getTx() {
        return tx;
    }

    @Override
    public void close() {
        OPEN.remove(cursor);
    }

    private static Cursor<?> begin(long cursor, int flags) {
        Cursor<?> c = OPEN.get(cursor);
        if (c == null) throw new IllegalStateException("Cursor " + cursor + " is closed");
        // A call without PUT_FLAG_FIRST adds to the record already pending, so one put split over
        // several collect calls builds a single record; FIRST drops anything left from a put that
        // never completed.
        if ((flags & PUT_FLAG_FIRST) != 0) c.pending = new HashMap<>();
        return c;
    }

    private void add(int propertyId, Object value) {
        // Only id 0 is skipped. A value of 0, false or an empty string is still stored, and a
        // later pair with the same id overwrites the earlier one.
        if (propertyId != 0) pending.put(propertyId, value);
    }

    private long end(long key, int flags) {
        // 0 until the completing call, since no id is chosen before then.
        if ((flags & PUT_FLAG_COMPLETE) == 0) return 0;
        Map<Integer, Object> record = pending;
        pending = new HashMap<>();
        // Example: collect400000 with FIRST and then collect004000 with COMPLETE and key 0 on an
        // empty box store one record under id 1 and return 1.
        return boxStoreForEntities.boxFor(entityInfo.getEntityClass()).storeRecord(key, record);
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3,
                                        int idInt1, int valueInt1, int idInt2, int valueInt2,
                                        int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        // Primitives arrive boxed as Long, Integer, Float or Double. Box.convert later narrows
        // them to the field's type, so an int slot carrying 1 or 0 can fill a boolean field.
        Cursor<?> c = begin(cursor, flags);
        c.add(idStr1, valueStr1);
        c.add(idStr2, valueStr2);
        c.add(idStr3, valueStr3);
        c.add(idBA1, valueBA1);
        c.add(idLong1, valueLong1);
        c.add(idLong2, valueLong2);
        c.add(idLong3, valueLong3);
        c.add(idInt1, valueInt1);
        c.add(idInt2, valueInt2);
        c.add(idInt3, valueInt3);
        c.add(idFloat1, valueFloat1);
        c.add(idDouble1, valueDouble1);
        return c.end(keyIfComplete, flags);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        // Only String values; null strings come with id 0 and so are skipped.
        Cursor<?> c = begin(cursor, flags);
        c.add(idStr1, valueStr1);
        c.add(idStr2, valueStr2);
        c.add(idStr3, valueStr3);
        c.add(idStr4, valueStr4);
        return c.end(keyIfComplete, flags);
    }

    protected static long collect002033(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idFloat1, float valueFloat1, int idFloat2, float valueFloat2,
                                        int idFloat3, float valueFloat3,
                                        int idDouble1, double valueDouble1, int idDouble2, double valueDouble2,
                                        int idDouble3, double valueDouble3) {
        // Longs, floats and doubles in parameter order; a float slot's value stays a Float until
        // convert reads it.
        Cursor<?> c = begin(cursor, flags);
        c.add(idLong1, valueLong1);
        c.add(idLong2, valueLong2);
        c.add(idFloat1, valueFloat1);
        c.add(idFloat2, valueFloat2);
        c.add(idFloat3, valueFloat3);
        c.add(idDouble1, valueDouble1);
        c.add(idDouble2, valueDouble2);
        c.add(idDouble3, valueDouble3);
        return c.end(keyIfComplete, flags);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        // Four long slots, the same begin and end logic as the other collect calls.
        Cursor<?> c = begin(cursor, flags);
        c.add(idLong1, valueLong1);
        c.add(idLong2, valueLong2);
        c.add(idLong3, valueLong3);
        c.add(idLong4, valueLong4);
        return c.end(keyIfComplete, flags);
    }
}
