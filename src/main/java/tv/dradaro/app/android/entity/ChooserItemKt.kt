@file:JvmName("ChooserItemKt")

package tv.dradaro.app.android.entity

/**
 * Maps each element to the item it creates, keeping the list order.
 */
fun <T : ChooserItemCreator<T>> List<T>.convert(): List<ChooserItem<T>> {
    return map { it.create() }
}
