/*
 * Describes the HomeListBody entity to ObjectBox: entity id 5, its names, a long key property id
 * and a byte-array property array holding a serialized ArrayList, the id getter and the cursor
 * factory. HomeListBodyCursor reads the property id of array from here, and the store reaches the
 * rest through the EntityInfo getters.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.EntityInfo;

import java.util.ArrayList;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;

/**
 * ENTITY class of HomeListBody
 */
public final class HomeListBody_ implements EntityInfo<HomeListBody> {

    // ----- Entity Data ----- //

    public static final String __DB_NAME = "HomeListBody";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "HomeListBody";

    public static final Class<HomeListBody> __ENTITY_CLASS = HomeListBody.class;

    // ----- Other for Cursor Init ----- //

    public static final io.objectbox.internal.CursorFactory<HomeListBody> __CURSOR_FACTORY = new HomeListBodyCursor.Factory();

    static final HomeListBodyIdGetter __ID_GETTER = new HomeListBodyIdGetter();

    /**
     * Kept above the Property fields, which are built with __INSTANCE; static fields initialize in
     * textual order, so moving it lower would pass them null.
     */
    public final static HomeListBody_ __INSTANCE = new HomeListBody_();


    // ----- Properties ----- //

    public final static io.objectbox.Property<HomeListBody> id =
        new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1, property id 2; the cursor sends the bytes under id 2, and SerializableConverter
     * and ArrayList are named as converter and custom type.
     */
    public final static io.objectbox.Property<HomeListBody> array =
        new io.objectbox.Property<>(__INSTANCE, 1, 2, byte[].class, "array", false, "array", SerializableConverter.class, ArrayList.class);
    
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<HomeListBody>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        array
    };

    public final static io.objectbox.Property<HomeListBody> __ID_PROPERTY = id;

    @Override
    public io.objectbox.Property<HomeListBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<HomeListBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<HomeListBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<HomeListBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<HomeListBody> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        // Same text as __DB_NAME, and getEntityId returns the same 5 as __ENTITY_ID, so a change
        // to one needs the other.
        return "HomeListBody";
    }

    @Override
    public int getEntityId() {
        return 5;
    }
    
    static final class HomeListBodyIdGetter implements io.objectbox.internal.IdGetter<HomeListBody> {
        @Override
        public long getId(HomeListBody object) {
            return object.getId();
        }
    }

}
