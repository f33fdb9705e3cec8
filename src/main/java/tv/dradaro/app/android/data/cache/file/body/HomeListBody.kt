/*
 * Wraps a list of groups in an ArrayList-backed body.
 */
package tv.dradaro.app.android.data.cache.file.body

import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.extensions.toArrayList

open class HomeListBody(
    val array: ArrayList<Group<*>> = ArrayList()
) {

    /**
     * Every instance starts with ID, so all home list bodies share one id unless it is reassigned.
     */
    var id: Long = ID

    constructor(list: List<Group<*>>) : this(
        array = list.toArrayList()
    )

    companion object {
        const val ID = 885L
    }
}
