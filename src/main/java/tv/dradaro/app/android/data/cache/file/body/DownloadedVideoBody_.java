/*
 * Describes the DownloadedVideoBody entity to ObjectBox: entity id 6, its names, sixteen
 * properties with ordinals and property ids, the key property and how to read it, and the factory
 * for DownloadedVideoBodyCursor. The key is the long innerId, not the String property called id,
 * and both the id getter and __ID_PROPERTY point at innerId. Five properties are stored as byte
 * arrays through SerializableConverter, each naming the Java type it converts from.
 */
package tv.dradaro.app.android.data.cache.file.body;

import com.garmevex.libs.omegatypes.Text;

import io.objectbox.EntityInfo;

import java.io.File;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;
import tv.dradaro.app.android.entity.Thumbnail;
import tv.dradaro.app.android.entity.Video;

/**
 * ENTITY class of DownloadedVideoBody
 */
public final class DownloadedVideoBody_ implements EntityInfo<DownloadedVideoBody> {

    // ----- Entity Data ----- //

    public static final String __DB_NAME = "DownloadedVideoBody";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "DownloadedVideoBody";

    public static final Class<DownloadedVideoBody> __ENTITY_CLASS = DownloadedVideoBody.class;

    // ----- Other for Cursor Init ----- //

    public static final io.objectbox.internal.CursorFactory<DownloadedVideoBody> __CURSOR_FACTORY = new DownloadedVideoBodyCursor.Factory();

    static final DownloadedVideoBodyIdGetter __ID_GETTER = new DownloadedVideoBodyIdGetter();

    /**
     * __INSTANCE has to be initialized before the Property fields below that take it as their
     * first argument, since static fields initialize in textual order.
     */
    public final static DownloadedVideoBody_ __INSTANCE = new DownloadedVideoBody_();


    // ----- Properties ----- //

    public final static io.objectbox.Property<DownloadedVideoBody> innerId =
        new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "innerId", true, "innerId");

    /**
     * Ordinal and property id can differ: downloadId has ordinal 1 but property id 13, and the
     * cursor writes its value under 13.
     */
    public final static io.objectbox.Property<DownloadedVideoBody> downloadId =
        new io.objectbox.Property<>(__INSTANCE, 1, 13, Long.class, "downloadId");

    public final static io.objectbox.Property<DownloadedVideoBody> id =
        new io.objectbox.Property<>(__INSTANCE, 2, 2, String.class, "id");

    /**
     * Converted properties add the isId flag false, the column name, the converter class and the
     * custom type; this column holds bytes made from a Text.
     */
    public final static io.objectbox.Property<DownloadedVideoBody> title =
        new io.objectbox.Property<>(__INSTANCE, 3, 3, byte[].class, "title", false, "title", SerializableConverter.class, Text.class);

    public final static io.objectbox.Property<DownloadedVideoBody> description =
        new io.objectbox.Property<>(__INSTANCE, 4, 4, byte[].class, "description", false, "description", SerializableConverter.class, Text.class);

    public final static io.objectbox.Property<DownloadedVideoBody> thumbnail =
        new io.objectbox.Property<>(__INSTANCE, 5, 5, byte[].class, "thumbnail", false, "thumbnail", SerializableConverter.class, Thumbnail.class);

    public final static io.objectbox.Property<DownloadedVideoBody> length =
        new io.objectbox.Property<>(__INSTANCE, 6, 6, Long.class, "length");

    public final static io.objectbox.Property<DownloadedVideoBody> lastPlayedPositionInSec =
        new io.objectbox.Property<>(__INSTANCE, 7, 16, Long.class, "lastPlayedPositionInSec");

    public final static io.objectbox.Property<DownloadedVideoBody> courseName =
        new io.objectbox.Property<>(__INSTANCE, 8, 8, String.class, "courseName");

    public final static io.objectbox.Property<DownloadedVideoBody> free =
        new io.objectbox.Property<>(__INSTANCE, 9, 9, Boolean.class, "free");

    public final static io.objectbox.Property<DownloadedVideoBody> locked =
        new io.objectbox.Property<>(__INSTANCE, 10, 10, Boolean.class, "locked");

    public final static io.objectbox.Property<DownloadedVideoBody> type =
        new io.objectbox.Property<>(__INSTANCE, 11, 11, byte[].class, "type", false, "type", SerializableConverter.class, Video.Type.class);

    public final static io.objectbox.Property<DownloadedVideoBody> downloaded =
        new io.objectbox.Property<>(__INSTANCE, 12, 12, Boolean.class, "downloaded");

    /**
     * videoGroupId has ordinal 13 but property id 17; property id 13 belongs to downloadId, so the
     * two numbers must not be mixed up.
     */
    public final static io.objectbox.Property<DownloadedVideoBody> videoGroupId =
        new io.objectbox.Property<>(__INSTANCE, 13, 17, String.class, "videoGroupId");

    public final static io.objectbox.Property<DownloadedVideoBody> file =
        new io.objectbox.Property<>(__INSTANCE, 14, 14, byte[].class, "file", false, "file", SerializableConverter.class, File.class);

    public final static io.objectbox.Property<DownloadedVideoBody> quality =
        new io.objectbox.Property<>(__INSTANCE, 15, 15, String.class, "quality");
    
    /**
     * Listed in ordinal order, 0 to 15, starting with the key.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<DownloadedVideoBody>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        innerId,
        downloadId,
        id,
        title,
        description,
        thumbnail,
        length,
        lastPlayedPositionInSec,
        courseName,
        free,
        locked,
        type,
        downloaded,
        videoGroupId,
        file,
        quality
    };

    /**
     * innerId, marked by the true flag in its constructor, is the key ObjectBox uses for this
     * entity.
     */
    public final static io.objectbox.Property<DownloadedVideoBody> __ID_PROPERTY = innerId;

    @Override
    public io.objectbox.Property<DownloadedVideoBody> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<DownloadedVideoBody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<DownloadedVideoBody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<DownloadedVideoBody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<DownloadedVideoBody> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        // Same text as __DB_NAME, and getEntityId below returns the same 6 as __ENTITY_ID, so a
        // change to one needs the other.
        return "DownloadedVideoBody";
    }

    @Override
    public int getEntityId() {
        return 6;
    }
    
    /**
     * Reads the key through getInnerId, matching the cursor's getId and the innerId written back
     * after put.
     */
    static final class DownloadedVideoBodyIdGetter implements io.objectbox.internal.IdGetter<DownloadedVideoBody> {
        @Override
        public long getId(DownloadedVideoBody object) {
            return object.getInnerId();
        }
    }

}
