/*
 * Describes VideoGroupBody to ObjectBox: entity id 9, five properties, and a numeric innerId as
 * the object key, with the String id kept as an ordinary stored field. title, list and subTitle
 * are stored as byte[]. Each is declared with SerializableConverter and its Java type (Text or
 * ArrayList), which VideoGroupBodyCursor relies on when it converts them.
 */
package tv.dradaro.app.android.data.cache.file.body;

import com.garmevex.libs.omegatypes.Text;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.ArrayList;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;

public final class VideoGroupBody_ implements EntityInfo<VideoGroupBody> {

    public static final String __DB_NAME = "VideoGroupBody";

    public static final int __ENTITY_ID = 9;

    public static final String __ENTITY_NAME = "VideoGroupBody";

    public static final Class<VideoGroupBody> __ENTITY_CLASS = VideoGroupBody.class;

    public static final CursorFactory<VideoGroupBody> __CURSOR_FACTORY = new VideoGroupBodyCursor.Factory();

    static final VideoGroupBodyIdGetter __ID_GETTER = new VideoGroupBodyIdGetter();

    /**
     * Created before the Property fields below because each of their constructors takes it.
     */
    public final static VideoGroupBody_ __INSTANCE = new VideoGroupBody_();

    /**
     * innerId is the id property (the true argument), so the store's key is this long rather than
     * the String id.
     */
    public static final Property<VideoGroupBody> innerId = new Property<>(__INSTANCE, 0, 1, long.class, "innerId", true, "innerId");

    public static final Property<VideoGroupBody> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");

    /**
     * The database type byte[] differs from the field type Text. The two trailing arguments name
     * the converter class and that field type.
     */
    public static final Property<VideoGroupBody> title = new Property<>(__INSTANCE, 2, 3, byte[].class, "title", false, "title", SerializableConverter.class, Text.class);

    public static final Property<VideoGroupBody> list = new Property<>(__INSTANCE, 3, 4, byte[].class, "list", false, "list", SerializableConverter.class, ArrayList.class);

    public static final Property<VideoGroupBody> subTitle = new Property<>(__INSTANCE, 4, 5, byte[].class, "subTitle", false, "subTitle", SerializableConverter.class, Text.class);

    public static final Property<VideoGroupBody>[] __ALL_PROPERTIES = new Property[]{innerId, id, title, list, subTitle};

    public static final Property<VideoGroupBody> __ID_PROPERTY = innerId;

    public VideoGroupBody_() {
    }

    @Override
    public Class<VideoGroupBody> getEntityClass() {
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
    public Property<VideoGroupBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VideoGroupBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VideoGroupBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VideoGroupBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class VideoGroupBodyIdGetter implements IdGetter<VideoGroupBody> {

        @Override
        public long getId(VideoGroupBody object) {
            // Returns innerId, matching __ID_PROPERTY, so the String id plays no part in
            // identifying stored objects.
            return object.getInnerId();
        }

    }

}
