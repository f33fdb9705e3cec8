/*
 * Turns one AssignmentBody into a single ObjectBox put: each value goes in with its property id
 * from AssignmentBody_, or with id 0 when it is null, so that slot is left out. The key comes from
 * innerId, and the key the store returns is written back. Factory lets ObjectBox create this
 * cursor through AssignmentBody_.__CURSOR_FACTORY.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Writes AssignmentBody rows under innerId; the String id is an ordinary property.
 */
public final class AssignmentBodyCursor extends Cursor<AssignmentBody> {
    /**
     * Reads innerId through the shared getter from AssignmentBody_.
     */
    private static final AssignmentBody_.AssignmentBodyIdGetter ID_GETTER = AssignmentBody_.__ID_GETTER;

    private final static int __ID_id = AssignmentBody_.id.id;
    private final static int __ID_title = AssignmentBody_.title.id;
    private final static int __ID_dueDate = AssignmentBody_.dueDate.id;
    private final static int __ID_progress = AssignmentBody_.progress.id;

    public AssignmentBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AssignmentBody_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AssignmentBody entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AssignmentBody entity) {
        String id = entity.getId();
        int __id1 = id != null ? __ID_id : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        Date dueDate = entity.getDueDate();
        int __id3 = dueDate != null ? __ID_dueDate : 0;
        Float progress = entity.getProgress();
        // progress is unboxed only when non-null, since the conditional picks 0 otherwise;
        // unboxing a null Float would throw.
        int __id4 = progress != null ? __ID_progress : 0;

        // The date goes in a long slot as epoch milliseconds, the progress in the float slot.
        long __assignedId = collect313311(cursor, entity.getInnerId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, id, __id2, title, 0, null, 0, null,
                __id3, __id3 != 0 ? dueDate.getTime() : 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                __id4, __id4 != 0 ? progress : 0, 0, 0
        );
        // Writing the key back lets a new entity, whose innerId was 0, be found or updated later
        // under the key the store gave it.
        entity.setInnerId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<AssignmentBody> {
        @Override
        public Cursor<AssignmentBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AssignmentBodyCursor(tx, cursor, boxStore);
        }
    }
}
