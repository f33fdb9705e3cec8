/*
 * Writes VideoGroupBody objects into the store. put() passes the String id as a plain string and
 * turns title, list and subTitle into bytes through SerializableConverter, skipping any null
 * field. It then sends everything in one native collect call keyed by innerId. The store's numeric
 * key is innerId, not the String id, and the returned key is written back into innerId.
 */
package tv.dradaro.app.android.data.cache.file.body;

import com.garmevex.libs.omegatypes.Text;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.ArrayList;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;
import tv.dradaro.app.android.entity.Video;

public final class VideoGroupBodyCursor extends Cursor<VideoGroupBody> {
    private static final VideoGroupBody_.VideoGroupBodyIdGetter ID_GETTER = VideoGroupBody_.__ID_GETTER;

    private final static int __ID_id = VideoGroupBody_.id.id;
    private final static int __ID_title = VideoGroupBody_.title.id;
    private final static int __ID_list = VideoGroupBody_.list.id;
    private final static int __ID_subTitle = VideoGroupBody_.subTitle.id;

    /**
     * One converter per serialized property. Each is used only inside put(), and only for a
     * non-null value.
     */
    private final SerializableConverter titleConverter = new SerializableConverter();
    private final SerializableConverter listConverter = new SerializableConverter();
    private final SerializableConverter subtitleConverter = new SerializableConverter();

    public VideoGroupBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoGroupBody_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VideoGroupBody entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(VideoGroupBody entity) {
        String id = entity.getId();
        int __id1 = id != null ? __ID_id : 0;
        Text title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        ArrayList<Video> list = entity.getList();
        int __id3 = list != null ? __ID_list : 0;
        Text subTitle = entity.getSubTitle();
        int __id4 = subTitle != null ? __ID_subTitle : 0;

        // The three null string slots after id are unused. Conversion runs only when the matching
        // id variable is nonzero, so a null title, list or subTitle never reaches its converter.
        long __assignedId = collect430000(cursor, entity.getInnerId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, id, 0, null, 0, null, 0, null, __id2, __id2 != 0 ?
                        titleConverter.convertToDatabaseValue(title) : null, __id3, __id3 != 0 ?
                        listConverter.convertToDatabaseValue(list) : null, __id4, __id4 != 0 ?
                        subtitleConverter.convertToDatabaseValue(subTitle) : null
        );
        // Writing the assigned key back lets a later put of the same object target that stored row
        // instead of adding another.
        entity.setInnerId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<VideoGroupBody> {
        @Override
        public Cursor<VideoGroupBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoGroupBodyCursor(tx, cursor, boxStore);
        }
    }
}
