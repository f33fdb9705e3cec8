/*
 * A search history entry holding only its text.
 */
package tv.dradaro.app.android.entity

interface SearchHistoryItem {
    val text: String
}
