/*
 * Writes SearchHistoryItemBody objects into the store for ObjectBox. put() packs the text, with
 * its property id, into one native collect call and stores the returned id back on the object.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SearchHistoryItemBodyCursor extends Cursor<SearchHistoryItemBody> {
    private static final SearchHistoryItemBody_.SearchHistoryItemBodyIdGetter ID_GETTER = SearchHistoryItemBody_.__ID_GETTER;


    private final static int __ID_text = SearchHistoryItemBody_.text.id;

    public SearchHistoryItemBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistoryItemBody_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchHistoryItemBody entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SearchHistoryItemBody entity) {
        String text = entity.getText();
        // A null text passes id 0, which leaves that slot unused, so nothing is written for it.
        int __id1 = text != null ? __ID_text : 0;

        // An entity id of 0 makes the store assign a new id. The remaining argument slots are
        // filled with 0 or null.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, text, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0
        );
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Handed out through SearchHistoryItemBody_.__CURSOR_FACTORY.
     */
    static final class Factory implements CursorFactory<SearchHistoryItemBody> {
        @Override
        public Cursor<SearchHistoryItemBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchHistoryItemBodyCursor(tx, cursor, boxStore);
        }
    }
}
