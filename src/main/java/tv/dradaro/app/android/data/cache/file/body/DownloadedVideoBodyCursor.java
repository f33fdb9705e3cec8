/*
 * Writes DownloadedVideoBody objects into an ObjectBox store, splitting one put into three native
 * collect calls because its strings and byte arrays outnumber the slots of a single call. The
 * Text, Thumbnail, Video.Type and File fields become byte arrays through SerializableConverter
 * instances held by the cursor. Strings and byte arrays go out in the first two calls, and the
 * Long and Boolean fields go out in the last. The calls must run in order: only the first sets
 * PUT_FLAG_FIRST, only the last sets PUT_FLAG_COMPLETE, and that last one returns the key written
 * back as innerId.
 */
package tv.dradaro.app.android.data.cache.file.body;

import com.garmevex.libs.omegatypes.Text;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.io.File;

import tv.dradaro.app.android.data.cache.file.SerializableConverter;
import tv.dradaro.app.android.entity.Thumbnail;
import tv.dradaro.app.android.entity.Video;

/**
 * CURSOR class of DownloadedVideoBody
 */
public final class DownloadedVideoBodyCursor extends Cursor<DownloadedVideoBody> {
    
    // ----- Cursor Init Code ----- //
    @Override
public final long getId(DownloadedVideoBody entity) {
        return ID_GETTER.getId(entity);
    }
    
    private static final DownloadedVideoBody_.DownloadedVideoBodyIdGetter ID_GETTER = DownloadedVideoBody_.__ID_GETTER;
    
    /**
     * Property ids come from DownloadedVideoBody_, not ordinals: for example __ID_downloadId is 13
     * although downloadId has ordinal 1, and __ID_lastPlayedPositionInSec is 16 with ordinal 7.
     */
    private final static int __ID_downloadId = DownloadedVideoBody_.downloadId.id;
    private final static int __ID_id = DownloadedVideoBody_.id.id;
    private final static int __ID_title = DownloadedVideoBody_.title.id;
    private final static int __ID_description = DownloadedVideoBody_.description.id;
    private final static int __ID_thumbnail = DownloadedVideoBody_.thumbnail.id;
    private final static int __ID_length = DownloadedVideoBody_.length.id;
    private final static int __ID_lastPlayedPositionInSec = DownloadedVideoBody_.lastPlayedPositionInSec.id;
    private final static int __ID_courseName = DownloadedVideoBody_.courseName.id;
    private final static int __ID_free = DownloadedVideoBody_.free.id;
    private final static int __ID_locked = DownloadedVideoBody_.locked.id;
    private final static int __ID_type = DownloadedVideoBody_.type.id;
    private final static int __ID_downloaded = DownloadedVideoBody_.downloaded.id;
    private final static int __ID_videoGroupId = DownloadedVideoBody_.videoGroupId.id;
    private final static int __ID_file = DownloadedVideoBody_.file.id;
    private final static int __ID_quality = DownloadedVideoBody_.quality.id;
    
    
    public DownloadedVideoBodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadedVideoBody_.__INSTANCE, boxStore);
    }

    // ----- Cursor Other Code ----- //
    
    private final SerializableConverter titleConverter = new SerializableConverter();
    /**
     * Each converted property has its own converter instance, created with this cursor.
     */
    private final SerializableConverter descriptionConverter = new SerializableConverter();
    private final SerializableConverter thumbnailConverter = new SerializableConverter();
    private final SerializableConverter typeConverter = new SerializableConverter();
    private final SerializableConverter fileConverter = new SerializableConverter();

            
    @Override
public final long put(DownloadedVideoBody entity) {
        // getId supplies the String property named id. The numeric row key is innerId, which is
        // set from the last collect call.
        String id = entity.getId();
        int __id_id = id != null ? __ID_id : 0;
        String courseName = entity.getCourseName();
        int __id_courseName = courseName != null ? __ID_courseName : 0;
        String videoGroupId = entity.getVideoGroupId();
        int __id_videoGroupId = videoGroupId != null ? __ID_videoGroupId : 0;
        String quality = entity.getQuality();
        int __id_quality = quality != null ? __ID_quality : 0;
        Text title = entity.getTitle();
        int __id_title = title != null ? __ID_title : 0;
        // The converter runs only for a non-null title; a null one is sent as id 0 with null
        // bytes, so nothing is stored for it.
        byte[] titleBytes = __id_title != 0 ? titleConverter.convertToDatabaseValue(title) : null;
        Text description = entity.getDescription();
        int __id_description = description != null ? __ID_description : 0;
        byte[] descriptionBytes = __id_description != 0 ? descriptionConverter.convertToDatabaseValue(description) : null;
        Thumbnail thumbnail = entity.getThumbnail();
        int __id_thumbnail = thumbnail != null ? __ID_thumbnail : 0;
        byte[] thumbnailBytes = __id_thumbnail != 0 ? thumbnailConverter.convertToDatabaseValue(thumbnail) : null;

        // First call: the four strings and the first three byte arrays, with key 0 here because
        // the real key goes in the completing call; its return value is ignored.
        collect430000(
            this.cursor, 0,
            PUT_FLAG_FIRST, __id_id, id, __id_courseName, courseName,
            __id_videoGroupId, videoGroupId, __id_quality, quality,
            __id_title, titleBytes, __id_description, descriptionBytes,
            __id_thumbnail, thumbnailBytes);
        Video.Type type = entity.getType();
        int __id_type = type != null ? __ID_type : 0;
        byte[] typeBytes = __id_type != 0 ? typeConverter.convertToDatabaseValue(type) : null;
        File file = entity.getFile();
        int __id_file = file != null ? __ID_file : 0;
        byte[] fileBytes = __id_file != 0 ? fileConverter.convertToDatabaseValue(file) : null;

        // Second call, with no flags: it only adds the type and file byte arrays to the put
        // already begun, so it must stay between the first and last calls.
        collect430000(
            this.cursor, 0,
            0, 0, null, 0, null,
            0, null, 0, null,
            __id_type, typeBytes, __id_file, fileBytes,
            0, null);
        Long downloadId = entity.getDownloadId();
        int __id_downloadId = downloadId != null ? __ID_downloadId : 0;
        Long length = entity.getLength();
        int __id_length = length != null ? __ID_length : 0;
        Long lastPlayedPositionInSec = entity.getLastPlayedPositionInSec();
        int __id_lastPlayedPositionInSec = lastPlayedPositionInSec != null ? __ID_lastPlayedPositionInSec : 0;
        Boolean free = entity.getFree();
        int __id_free = free != null ? __ID_free : 0;
        Boolean locked = entity.getLocked();
        int __id_locked = locked != null ? __ID_locked : 0;
        Boolean downloaded = entity.getDownloaded();
        int __id_downloaded = downloaded != null ? __ID_downloaded : 0;

        // The last call completes the put with the current innerId; for a new object with innerId
        // 0 the store assigns a key and returns it. Booleans travel as ints 1 or 0. Each null
        // check comes first, so a null Long or Boolean is never unboxed, which would throw
        // NullPointerException: free == null gives id 0 and value 0, and free == TRUE gives
        // __ID_free and 1.
        long __innerId = collect313311(
            this.cursor, entity.getInnerId(),
            PUT_FLAG_COMPLETE, 0, null, 0, null,
            0, null, 0, null,
            __id_downloadId, __id_downloadId != 0 ? downloadId : 0, __id_length, __id_length != 0 ? length : 0, 
            __id_lastPlayedPositionInSec, __id_lastPlayedPositionInSec != 0 ? lastPlayedPositionInSec : 0, __id_free, __id_free != 0 && free ? 1 : 0, 
            __id_locked, __id_locked != 0 && locked ? 1 : 0, __id_downloaded, __id_downloaded != 0 && downloaded ? 1 : 0, 
            0, 0, 0, 0);

        // Recording the key lets a later put of the same object update its row instead of adding
        // another.
        entity.setInnerId(__innerId);
        return __innerId;
    }
    static final class Factory implements CursorFactory<DownloadedVideoBody> {
        @Override
        public Cursor<DownloadedVideoBody> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadedVideoBodyCursor(tx, cursor, boxStore);
        }
    }
}
