/*
 * Describes the DownloadQualityBody entity to ObjectBox: its entity id, its names, three
 * properties with their ordinals and property ids, which property is the key, how to read that
 * key, and which factory makes its cursor. DownloadQualityBodyCursor reads property ids from the
 * static Property fields here, and the store reaches the rest through the EntityInfo getters.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.EntityInfo;

public final class DownloadQualityBody_ implements EntityInfo<DownloadQualityBody> {

    // ----- Entity Data ----- //

    public static final String __DB_NAME = "DownloadQualityBody";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "DownloadQualityBody";

    public static final Class<DownloadQualityBody> __ENTITY_CLASS = DownloadQualityBody.class;

    // ----- Other for Cursor Init ----- //

    public static final io.objectbox.internal.CursorFactory<DownloadQualityBody> __CURSOR_FACTORY = new DownloadQualityBodyCursor.Factory();

    static final DownloadQualityBodyIdGetter __ID_GETTER = new DownloadQualityBodyIdGetter();

    /**
     * __INSTANCE must stay above the Property fields, because static fields initialize in textual
     * order and each Property is built with it; moved below them, they would receive null.
     */
    public final static DownloadQualityBody_ __INSTANCE = new DownloadQualityBody_();


    // ----- Properties ----- //

    public final static io.objectbox.Property<DownloadQualityBody> id =
        new io.objectbox.Property<>(__INSTANCE, 0, 3, long.class, "id", true, "id");

    /**
     * The second and third arguments are the ordinal and the property id; the cursor uses the id,
     * so quality is written under 1 and name under 2.
     */
    public final static io.objectbox.Property<DownloadQualityBody> quality =
        new io.objectbox.Property<>(__INSTANCE, 1, 1, String.class, "quality");

    public final static io.objectbox.Property<DownloadQualityBody> name =
        new io.objectbox.Property<>(__INSTANCE, 2, 2, String.class, "name");
    
    /**
     * Listed in ordinal order, 0 to 2, key first.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<DownloadQualityBody>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        quality,
        name
    };

    public final static io.objectbox.Property<DownloadQualityBody> __ID_PROPERTY = id;

    @Override
    public io.objectbox.Property<DownloadQualityBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<DownloadQualityBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<DownloadQualityBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<DownloadQualityBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<DownloadQualityBody> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        // Returns the same text as __DB_NAME, and getEntityId returns the same 1 as __ENTITY_ID,
        // so a change to one needs the other.
        return "DownloadQualityBody";
    }

    @Override
    public int getEntityId() {
        return 1;
    }
    
    static final class DownloadQualityBodyIdGetter implements io.objectbox.internal.IdGetter<DownloadQualityBody> {
        @Override
        public long getId(DownloadQualityBody object) {
            return object.getId();
        }
    }

}
