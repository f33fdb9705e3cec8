/*
 * Writes HomeListBody objects into an ObjectBox store. A SerializableConverter turns the ArrayList
 * field into bytes, which are sent in a single native call that both starts and completes the put.
 * The key that comes back is stored into the object with setId.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.ArrayList;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;

/**
 * CURSOR class of HomeListBody
 */
public final class HomeListBodyCursor extends Cursor<HomeListBody> {
    
    // ----- Cursor Init Code ----- //
    @Override
public final long getId(HomeListBody entity) {
        return ID_GETTER.getId(entity);
    }
    
    private static final HomeListBody_.HomeListBodyIdGetter ID_GETTER = HomeListBody_.__ID_GETTER;
    
    private final static int __ID_array = HomeListBody_.array.id;
    
    
    public HomeListBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HomeListBody_.__INSTANCE, boxStore);
    }

    // ----- Cursor Other Code ----- //
    
    private final SerializableConverter arrayConverter = new SerializableConverter();

            
    @Override
public final long put(HomeListBody entity) {
        ArrayList array = entity.getArray();
        int __id_array = array != null ? __ID_array : 0;
        // A null list is not converted; it is sent as id 0 with null bytes, so no value is
        // written.
        byte[] arrayBytes = __id_array != 0 ? arrayConverter.convertToDatabaseValue(array) : null;

        // The list goes in the call's one byte-array slot. A key of 0 from getId marks a new
        // object, so the store assigns one.
        long __id = collect313311(
            this.cursor, entity.getId(),
            PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, null, 0, null,
            0, null, __id_array, arrayBytes,
            0, 0, 0, 0, 
            0, 0, 0, 0, 0, 0, 
            0, 0, 0, 
            0, 0, 0);

        entity.setId(__id);
        return __id;
    }
    static final class Factory implements CursorFactory<HomeListBody> {
        @Override
        public Cursor<HomeListBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HomeListBodyCursor(tx, cursor, boxStore);
        }
    }
}
