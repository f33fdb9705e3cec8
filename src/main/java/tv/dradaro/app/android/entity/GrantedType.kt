/*
 * Lists the two download permissions a session can grant: audio and video.
 */
package tv.dradaro.app.android.entity

enum class GrantedType {

    DOWNLOAD_AUDIO, DOWNLOAD_VIDEO;

}
