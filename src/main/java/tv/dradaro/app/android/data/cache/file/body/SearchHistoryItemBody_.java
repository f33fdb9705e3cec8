/*
 * Describes the SearchHistoryItemBody entity to ObjectBox: its name, entity id, properties, id
 * property, id getter and cursor factory. All of these sit in static fields that the interface
 * methods return. MyObjectBox registers __INSTANCE, and SearchHistoryItemBodyCursor reads the text
 * property id and the id getter from here.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SearchHistoryItemBody_ implements EntityInfo<SearchHistoryItemBody> {

    public static final String __DB_NAME = "SearchHistoryItemBody";

    /**
     * Must equal the id MyObjectBox.getModel() gives SearchHistoryItemBody, which is 7.
     */
    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "SearchHistoryItemBody";

    public static final Class<SearchHistoryItemBody> __ENTITY_CLASS = SearchHistoryItemBody.class;

    public static final CursorFactory<SearchHistoryItemBody> __CURSOR_FACTORY = new SearchHistoryItemBodyCursor.Factory();

    static final SearchHistoryItemBodyIdGetter __ID_GETTER = new SearchHistoryItemBodyIdGetter();

    /**
     * Declared before id and text because their constructors take it. Static fields initialize top
     * to bottom, so placing it below them would hand them null.
     */
    public final static SearchHistoryItemBody_ __INSTANCE = new SearchHistoryItemBody_();
    /**
     * The arguments are the entity info, ordinal 0, property id 1, the type, the name, the id flag
     * and the database name. Ids 1 here and 2 for text match the model, and the cursor writes text
     * under 2.
     */
    public static final Property<SearchHistoryItemBody> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<SearchHistoryItemBody> text =
            new Property<>(__INSTANCE, 1, 2, String.class, "text");


    public static final Property<SearchHistoryItemBody>[] __ALL_PROPERTIES = new Property[]{id, text};

    public static final Property<SearchHistoryItemBody> __ID_PROPERTY = id;

    public SearchHistoryItemBody_() {
    }

    @Override
    public Class<SearchHistoryItemBody> getEntityClass() {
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
    public Property<SearchHistoryItemBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchHistoryItemBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<SearchHistoryItemBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchHistoryItemBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class SearchHistoryItemBodyIdGetter implements IdGetter<SearchHistoryItemBody> {

        @Override
        public long getId(SearchHistoryItemBody object) {
            // The object id comes straight from the entity's id field, the same field put() reads
            // and then overwrites with the assigned id.
            return object.getId();
        }

    }

}
