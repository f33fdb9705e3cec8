package tv.dradaro.app.android

import tv.dradaro.app.android.storage.KeyValueStorage

/**
 * Sent by the API client and the player's data sources.
 */
const val USER_AGENT = "DradaRoTV-Android"

object Const {
    object Preferences {
        val KEY_VIDEO_SPEED = KeyValueStorage.Key<Float>("videoSpeed")
        val KEY_SHOW_AUDIO_DESCRIPTION = KeyValueStorage.Key<Boolean>("showAudioDescription")
        val KEY_LAST_SELECTED_CAPTIONS = KeyValueStorage.Key<String>("lastSelectedCaptions")
    }
}
