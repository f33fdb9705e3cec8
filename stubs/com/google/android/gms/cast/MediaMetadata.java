// Stands in for the Cast framework's MediaMetadata (it needs Google Play services on the device), written from its callers.
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

/** A media type and its string fields by key. */
public class MediaMetadata {

    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "title";

    private final int mediaType;
    private final Map<String, String> strings = new HashMap<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() { return mediaType; }

    public void putString(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }
}
