/*
 * Supplies ObjectBox with UserBody's metadata: entity id 2, the properties id, name and email, the
 * id property and getter, and the cursor factory that creates UserBodyCursor. Each of these is a
 * static value created when the class loads.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserBody_ implements EntityInfo<UserBody> {

    public static final String __DB_NAME = "UserBody";

    /**
     * Matches UserBody's id 2 in MyObjectBox.getModel().
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "UserBody";

    public static final Class<UserBody> __ENTITY_CLASS = UserBody.class;

    public static final CursorFactory<UserBody> __CURSOR_FACTORY = new UserBodyCursor.Factory();

    static final UserBodyIdGetter __ID_GETTER = new UserBodyIdGetter();

    public final static UserBody_ __INSTANCE = new UserBody_();
    /**
     * Property ids 1, 2 and 3 are the ones the model declares and the ones UserBodyCursor sends
     * with each value. Ordinals 0 to 2 give each property's position in __ALL_PROPERTIES.
     */
    public static final Property<UserBody> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<UserBody> name =
            new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public static final Property<UserBody> email =
            new Property<>(__INSTANCE, 2, 3, String.class, "email");

    public static final Property<UserBody>[] __ALL_PROPERTIES = new Property[]{id, name, email};

    public static final Property<UserBody> __ID_PROPERTY = id;

    public UserBody_() {
    }

    @Override
    public Class<UserBody> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<UserBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the object id through getId(), the same field UserBodyCursor.put() sets after writing.
     */
    static final class UserBodyIdGetter implements IdGetter<UserBody> {

        @Override
        public long getId(UserBody object) {
            return object.getId();
        }

    }

}
