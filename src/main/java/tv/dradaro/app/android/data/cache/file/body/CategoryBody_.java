/*
 * Describes CategoryBody to ObjectBox for CategoryBodyCursor: the Property constants give the ids
 * it writes under, innerId is the key, and the array property names SerializableConverter so the
 * ArrayList is kept as a byte array. The position arguments follow the declaration order, with the
 * String id first and innerId second.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.ArrayList;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;

/**
 * Metadata for CategoryBody. Entity ID 3 and property IDs 3, 4, 6 and 8 match MyObjectBox.getModel.
 */
public final class CategoryBody_ implements EntityInfo<CategoryBody> {

    public static final String __DB_NAME = "CategoryBody";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "CategoryBody";

    public static final Class<CategoryBody> __ENTITY_CLASS = CategoryBody.class;

    public static final CursorFactory<CategoryBody> __CURSOR_FACTORY = new CategoryBodyCursor.Factory();

    static final CategoryBodyIdGetter __ID_GETTER = new CategoryBodyIdGetter();

    /**
     * Static fields initialise in textual order, so this must stay above the Property fields: each
     * receives __INSTANCE, which would still be null if it were declared below them.
     */
    public final static CategoryBody_ __INSTANCE = new CategoryBody_();

    public static final Property<CategoryBody> id =
            new Property<>(__INSTANCE, 0, 6, String.class, "id");

    /**
     * true marks innerId as the key although it is second in __ALL_PROPERTIES; its position
     * argument 1 still matches its place there.
     */
    public static final Property<CategoryBody> innerId =
            new Property<>(__INSTANCE, 1, 8, long.class, "innerId", true, "innerId");

    public static final Property<CategoryBody> name =
            new Property<>(__INSTANCE, 2, 3, String.class, "name");

    /**
     * Stored as byte[]; the last two arguments name the converter and the ArrayList type the
     * entity holds.
     */
    public static final Property<CategoryBody> array =
            new Property<>(__INSTANCE, 3, 4, byte[].class, "array", false, "array", SerializableConverter.class, ArrayList.class);

    /**
     * The order must match the position arguments, 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CategoryBody>[] __ALL_PROPERTIES = new Property[]{id, innerId, name, array};

    public static final Property<CategoryBody> __ID_PROPERTY = innerId;

    @Override
    public Class<CategoryBody> getEntityClass() {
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
    public Property<CategoryBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CategoryBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CategoryBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CategoryBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class CategoryBodyIdGetter implements IdGetter<CategoryBody> {
        @Override
        public long getId(CategoryBody object) {
            // The key is innerId, the same value the cursor passes to put.
            return object.getInnerId();
        }
    }

}
