package tv.dradaro.app.android.data.source

/**
 * This is the message used when a SourceException is built without one.
 */
internal const val NO_MESSAGE = "No message"
