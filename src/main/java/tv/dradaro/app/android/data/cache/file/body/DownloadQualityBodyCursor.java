/*
 * Writes DownloadQualityBody objects into an ObjectBox store. DownloadQualityBody_ supplies the
 * property ids and the id getter, and the nested Factory lets the store build a cursor for a
 * transaction and a native cursor handle. put sends both string fields in one native call and
 * writes the resulting key back into the object.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class of DownloadQualityBody
 */
public final class DownloadQualityBodyCursor extends Cursor<DownloadQualityBody> {
    
    // ----- Cursor Init Code ----- //
    @Override
public final long getId(DownloadQualityBody entity) {
        return ID_GETTER.getId(entity);
    }
    
    private static final DownloadQualityBody_.DownloadQualityBodyIdGetter ID_GETTER = DownloadQualityBody_.__ID_GETTER;
    
    private final static int __ID_quality = DownloadQualityBody_.quality.id;
    private final static int __ID_name = DownloadQualityBody_.name.id;
    
    
    public DownloadQualityBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadQualityBody_.__INSTANCE, boxStore);
    }

    // ----- Cursor Other Code ----- //

    @Override
public final long put(DownloadQualityBody entity) {
        String quality = entity.getQuality();
        // A null string is passed with property id 0, which leaves that slot without a value
        // instead of storing one.
        int __id_quality = quality != null ? __ID_quality : 0;
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;

        // One call carries both the first and complete flags because both strings fit in its
        // string slots. A key of 0 from getId marks a new object, so the store assigns a key, and
        // setId below records it so later puts update the same row.
        long __entityId = collect313311(
            this.cursor, entity.getId(),
            PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id_quality, quality, __id_name, name,
            0, null,
            0, null,
            0, 0,
            0, 0, 
            0, 0, 
            0, 0, 0, 0, 
            0, 0, 0, 
            0, 0, 0);

        entity.setId(__entityId);
        return __entityId;
    }
    static final class Factory implements CursorFactory<DownloadQualityBody> {
        @Override
        public Cursor<DownloadQualityBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadQualityBodyCursor(tx, cursor, boxStore);
        }
    }
}
