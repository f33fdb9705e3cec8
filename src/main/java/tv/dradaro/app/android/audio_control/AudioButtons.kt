package tv.dradaro.app.android.audio_control

/**
 * The buttons of the audio notification, in the order they are shown.
 */
enum class AudioButtons {
    REWIND_BACK, PREVIOUS_TRACK, PLAY_PAUSE, NEXT_TRACK, REWIND_FORWARD, CANCEL
}
