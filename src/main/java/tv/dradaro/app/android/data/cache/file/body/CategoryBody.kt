/*
 * Copies a Category into a body that stores its subcategories in an ArrayList and hands them out
 * as a read-only List.
 */
package tv.dradaro.app.android.data.cache.file.body

import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.SubCategory
import tv.dradaro.app.android.extensions.toArrayList

open class CategoryBody(
    override val id: String = "",
    var innerId: Long = 0L,
    override val name: String? = null,
    val array: ArrayList<SubCategory>? = null

) : Category {

    /**
     * Each read builds a new List from array, and the result is null when array is null.
     */
    override val list: List<SubCategory>?
        get() = array?.toList()

    /**
     * Unlike the primary constructor's default of 0, innerId here comes from category.idAsLong.
     */
    constructor(category: Category) : this(
        id = category.id,
        innerId = category.idAsLong,
        name = category.name,
        array = category.list?.toArrayList()
    )

}
