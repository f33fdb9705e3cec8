package tv.dradaro.app.android

/**
 * Sent by the API client and the player's data sources.
 */
const val USER_AGENT = "DradaRoTV-Android"

object Cfg {
    const val DEFAULT_CLOSED_CAPTION = "defaultClosedCaption"
}

object Const {
    object Preferences {
        const val KEY_VIDEO_SPEED = "videoSpeed"
        const val KEY_SHOW_AUDIO_DESCRIPTION = "showAudioDescription"
        const val KEY_LAST_SELECTED_CAPTIONS = "lastSelectedCaptions"
    }
}
