/*
 * Writes UserBody objects into the store. put() pairs name and email with their property ids,
 * skipping either one when it is null, sends both in one native collect call, and writes the
 * returned id back to the object.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class UserBodyCursor extends Cursor<UserBody> {
    private static final UserBody_.UserBodyIdGetter ID_GETTER = UserBody_.__ID_GETTER;

    private final static int __ID_name = UserBody_.name.id;
    private final static int __ID_email = UserBody_.email.id;


    public UserBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserBody_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserBody entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UserBody entity) {
        String name = entity.getName();
        // Passing id 0 for a null value marks its slot as unused, so a null name or email isn't
        // written.
        int __id1 = name != null ? __ID_name : 0;
        String email = entity.getEmail();
        int __id2 = email != null ? __ID_email : 0;

        // When the user id is 0, the store assigns a fresh id. setId below then keeps the object
        // linked to its stored row.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, name, __id2, email, 0, null, 0, null, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        );
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<UserBody> {
        @Override
        public Cursor<UserBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserBodyCursor(tx, cursor, boxStore);
        }
    }
}
