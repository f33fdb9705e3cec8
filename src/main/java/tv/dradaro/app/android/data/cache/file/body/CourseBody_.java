/*
 * Describes how ObjectBox stores CourseBody: the static Property fields name each stored column
 * with its type and model ID, and the overridden getters hand these constants to ObjectBox.
 * CourseBodyCursor.Factory supplies the cursors that read and write rows, and CourseBodyIdGetter
 * reads the row key from the object. Queries use the same Property fields, for example
 * CourseBody_.title, to name columns. Everything here is static and built once when the class is
 * initialized.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;
import tv.dradaro.app.android.entity.Thumbnail;

/**
 * Metadata for CourseBody. Entity ID 4 and property IDs 1, 3, 4 and 6 to 11 match MyObjectBox.getModel.
 */
public final class CourseBody_ implements EntityInfo<CourseBody> {

    public static final String __DB_NAME = "CourseBody";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "CourseBody";

    public static final Class<CourseBody> __ENTITY_CLASS = CourseBody.class;

    public static final CursorFactory<CourseBody> __CURSOR_FACTORY = new CourseBodyCursor.Factory();

    static final CourseBodyIdGetter __ID_GETTER = new CourseBodyIdGetter();

    public final static CourseBody_ __INSTANCE = new CourseBody_();

    /**
     * The second argument is the ordinal, the column's position in __ALL_PROPERTIES, and the third
     * is the model property ID. innerId has ordinal 0 but ID 6, so the two numbers are
     * independent, and the ID must keep matching the model.
     */
    public static final Property<CourseBody> innerId =
            new Property<>(__INSTANCE, 0, 6, long.class, "innerId", true, "innerId");

    public static final Property<CourseBody> id =
            new Property<>(__INSTANCE, 1, 1, String.class, "id");

    public static final Property<CourseBody> categoryId =
            new Property<>(__INSTANCE, 2, 3, String.class, "categoryId");

    public static final Property<CourseBody> subCategoryId =
            new Property<>(__INSTANCE, 3, 4, String.class, "subCategoryId");

    public static final Property<CourseBody> title =
            new Property<>(__INSTANCE, 4, 7, String.class, "title");

    public static final Property<CourseBody> subtitle =
            new Property<>(__INSTANCE, 5, 8, String.class, "subtitle");

    /**
     * Stored as a byte array: SerializableConverter turns the Thumbnail into bytes on write and
     * back into a Thumbnail on read.
     */
    public static final Property<CourseBody> thumbnail =
            new Property<>(__INSTANCE, 6, 9, byte[].class, "thumbnail", false, "thumbnail", SerializableConverter.class, Thumbnail.class);

    public static final Property<CourseBody> order =
            new Property<>(__INSTANCE, 7, 10, Integer.class, "order");

    public static final Property<CourseBody> videoCount =
            new Property<>(__INSTANCE, 8, 11, Integer.class, "videoCount");

    /**
     * The order here must match each property's ordinal, 0 to 8.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CourseBody>[] __ALL_PROPERTIES = new Property[]{
            innerId, id, categoryId, subCategoryId, title, subtitle, thumbnail, order, videoCount
    };

    public static final Property<CourseBody> __ID_PROPERTY = innerId;

    @Override
    public Class<CourseBody> getEntityClass() {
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
    public Property<CourseBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CourseBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CourseBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * innerId is the key ObjectBox reads from each object; id is an ordinary string column.
     */
    static final class CourseBodyIdGetter implements IdGetter<CourseBody> {
        @Override
        public long getId(CourseBody object) {
            return object.getInnerId();
        }
    }

}
