/*
 * A contract for values that can build their own ChooserItem carrying data of type D.
 */
package tv.dradaro.app.android.entity

interface ChooserItemCreator<D> {

    fun create(): ChooserItem<D>
}
