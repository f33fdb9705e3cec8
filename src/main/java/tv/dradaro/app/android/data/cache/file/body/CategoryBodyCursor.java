/*
 * Turns one CategoryBody into a single ObjectBox put: id and name go into string slots, and the
 * array list is serialised to bytes by SerializableConverter for the byte-array slot. A null value
 * gets property id 0 and is left out, and the key the store returns is written back to innerId.
 * Factory lets ObjectBox create this cursor through CategoryBody_.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.ArrayList;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;

/**
 * Writes CategoryBody rows under innerId, which the body takes from the category id.
 */
public final class CategoryBodyCursor extends Cursor<CategoryBody> {
    private static final CategoryBody_.CategoryBodyIdGetter ID_GETTER = CategoryBody_.__ID_GETTER;

    private final static int __ID_id = CategoryBody_.id.id;
    private final static int __ID_name = CategoryBody_.name.id;
    private final static int __ID_array = CategoryBody_.array.id;

    /**
     * One converter per cursor, used only for the array property.
     */
    private final SerializableConverter arrayConverter = new SerializableConverter();

    public CategoryBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryBody_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CategoryBody entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CategoryBody entity) {
        String id = entity.getId();
        int __id1 = id != null ? __ID_id : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        ArrayList array = entity.getArray();
        // The converter runs only for a non-null list.
        int __id3 = array != null ? __ID_array : 0;

        // Three strings and one byte array fit the first four pairs, so a single call carries both
        // PUT_FLAG_FIRST and PUT_FLAG_COMPLETE; the numeric pairs are all 0.
        long __assignedId = collect313311(cursor, entity.getInnerId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, id, __id2, name, 0, null, __id3, __id3 != 0 ? arrayConverter.convertToDatabaseValue(array) : null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0
        );
        entity.setInnerId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<CategoryBody> {
        @Override
        public Cursor<CategoryBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CategoryBodyCursor(tx, cursor, boxStore);
        }
    }
}
