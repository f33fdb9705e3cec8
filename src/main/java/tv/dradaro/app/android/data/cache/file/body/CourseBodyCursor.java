/*
 * Writes one CourseBody in two ObjectBox calls: collect430000 carries the id, category,
 * sub-category and title strings and the thumbnail bytes, and collect313311 carries the subtitle
 * and the two counts and closes the row. The thumbnail is serialised by SerializableConverter. A
 * null value gets property id 0 and is left out, and the key returned by the closing call is
 * written back to innerId.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;
import tv.dradaro.app.android.entity.Thumbnail;

/**
 * Writes CourseBody rows under innerId. Five strings need more slots than one call has, so the put
 * is split in two calls.
 */
public final class CourseBodyCursor extends Cursor<CourseBody> {
    private static final CourseBody_.CourseBodyIdGetter ID_GETTER = CourseBody_.__ID_GETTER;

    private final static int __ID_id = CourseBody_.id.id;
    private final static int __ID_categoryId = CourseBody_.categoryId.id;
    private final static int __ID_subCategoryId = CourseBody_.subCategoryId.id;
    private final static int __ID_title = CourseBody_.title.id;
    private final static int __ID_subtitle = CourseBody_.subtitle.id;
    private final static int __ID_thumbnail = CourseBody_.thumbnail.id;
    private final static int __ID_order = CourseBody_.order.id;
    private final static int __ID_videoCount = CourseBody_.videoCount.id;

    /**
     * Used only for the thumbnail.
     */
    private final SerializableConverter thumbnailConverter = new SerializableConverter();

    public CourseBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CourseBody_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CourseBody entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CourseBody entity) {
        String id = entity.getId();
        int __id1 = id != null ? __ID_id : 0;
        String categoryId = entity.getCategoryId();
        int __id2 = categoryId != null ? __ID_categoryId : 0;
        String subCategoryId = entity.getSubCategoryId();
        int __id3 = subCategoryId != null ? __ID_subCategoryId : 0;
        String title = entity.getTitle();
        int __id4 = title != null ? __ID_title : 0;
        Thumbnail thumbnail = entity.getThumbnail();
        // A null thumbnail is never converted; the conditional passes null with id 0.
        int __id5 = thumbnail != null ? __ID_thumbnail : 0;

        // The opening call passes key 0 and only PUT_FLAG_FIRST, and its result is ignored; its
        // last two pairs are unused.
        collect430000(cursor, 0, PUT_FLAG_FIRST,
                __id1, id, __id2, categoryId, __id3, subCategoryId, __id4, title,
                __id5, __id5 != 0 ? thumbnailConverter.convertToDatabaseValue(thumbnail) : null, 0, null, 0, null
        );
        String subtitle = entity.getSubtitle();
        // subtitle is the fifth string, written in the closing call.
        int __id6 = subtitle != null ? __ID_subtitle : 0;
        Integer order = entity.getOrder();
        int __id7 = order != null ? __ID_order : 0;
        Integer videoCount = entity.getVideoCount();
        // order and videoCount are unboxed only when non-null: the conditional yields 0 otherwise,
        // where unboxing a null Integer would throw.
        int __id8 = videoCount != null ? __ID_videoCount : 0;

        // Only this closing call passes the key and PUT_FLAG_COMPLETE, and returns the stored id.
        long __assignedId = collect313311(cursor, entity.getInnerId(), PUT_FLAG_COMPLETE,
                __id6, subtitle, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __id7, __id7 != 0 ? order : 0, __id8, __id8 != 0 ? videoCount : 0, 0, 0,
                0, 0, 0, 0
        );
        // A new course, with innerId 0, gets its store-assigned key here.
        entity.setInnerId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<CourseBody> {
        @Override
        public Cursor<CourseBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CourseBodyCursor(tx, cursor, boxStore);
        }
    }
}
