// Stands in for the Cast framework's MediaMetadata (it needs Google Play services on the device), written from its callers.
package com.google.android.gms.cast;

/** A media type and its string fields by key; the stand-in keeps none, as no device reads them. */
public class MediaMetadata {

    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "title";

    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
    }
}
