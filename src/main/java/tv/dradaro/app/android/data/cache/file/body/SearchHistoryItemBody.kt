/*
 * Copies a search history item's text into a body with a numeric id that both constructors leave
 * at 0.
 */
package tv.dradaro.app.android.data.cache.file.body

import tv.dradaro.app.android.entity.SearchHistoryItem

open class SearchHistoryItemBody(
    override val text: String = "",
) : SearchHistoryItem {

    var id: Long = 0L

    constructor(searchHistoryItem: SearchHistoryItem) : this(text = searchHistoryItem.text)

}
