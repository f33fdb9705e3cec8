/*
 * Describes AssignmentBody to ObjectBox: its name, entity id, the five Property constants, which
 * of them is the key, how to read the key and how to make a cursor. AssignmentBodyCursor takes
 * each property's id from the constants here to tag the values it writes, so an id changed here
 * changes what the cursor writes.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Metadata for AssignmentBody. Entity ID 10 and property IDs 1 to 5 match MyObjectBox.getModel.
 */
public final class AssignmentBody_ implements EntityInfo<AssignmentBody> {

    public static final String __DB_NAME = "AssignmentBody";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "AssignmentBody";

    public static final Class<AssignmentBody> __ENTITY_CLASS = AssignmentBody.class;

    public static final CursorFactory<AssignmentBody> __CURSOR_FACTORY = new AssignmentBodyCursor.Factory();

    static final AssignmentBodyIdGetter __ID_GETTER = new AssignmentBodyIdGetter();

    /**
     * Static fields initialise in textual order, so this must stay above the Property fields: each
     * receives __INSTANCE, which would still be null if it were declared below them.
     */
    public final static AssignmentBody_ __INSTANCE = new AssignmentBody_();

    /**
     * Arguments after __INSTANCE: position in __ALL_PROPERTIES, property id, Java type and name;
     * true marks innerId as the key.
     */
    public static final Property<AssignmentBody> innerId =
            new Property<>(__INSTANCE, 0, 1, long.class, "innerId", true, "innerId");

    public static final Property<AssignmentBody> id =
            new Property<>(__INSTANCE, 1, 2, String.class, "id");

    public static final Property<AssignmentBody> title =
            new Property<>(__INSTANCE, 2, 3, String.class, "title");

    public static final Property<AssignmentBody> dueDate =
            new Property<>(__INSTANCE, 3, 4, Date.class, "dueDate");

    public static final Property<AssignmentBody> progress =
            new Property<>(__INSTANCE, 4, 5, Float.class, "progress");

    /**
     * The order matches each Property's position argument, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AssignmentBody>[] __ALL_PROPERTIES = new Property[]{innerId, id, title, dueDate, progress};

    /**
     * The long innerId, not the String id, is the key.
     */
    public static final Property<AssignmentBody> __ID_PROPERTY = innerId;

    @Override
    public Class<AssignmentBody> getEntityClass() {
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
    public Property<AssignmentBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AssignmentBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AssignmentBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AssignmentBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class AssignmentBodyIdGetter implements IdGetter<AssignmentBody> {
        @Override
        public long getId(AssignmentBody object) {
            // The key read from an object is its innerId, the same value the cursor passes as the
            // put key.
            return object.getInnerId();
        }
    }

}
