/*
 * Copies an Assignment's four fields into an open class whose defaults also allow building it with
 * no arguments.
 */
package tv.dradaro.app.android.data.cache.file.body

import java.util.Date

import tv.dradaro.app.android.entity.Assignment

open class AssignmentBody(
    override val id: String = "",
    override val title: String? = null,
    override val dueDate: Date? = null,
    override val progress: Float? = null,
) : Assignment {

    /**
     * Neither constructor sets this, so it stays 0 until assigned afterwards.
     */
    var innerId: Long = 0L

    constructor(assignment: Assignment) : this(
        id = assignment.id,
        title = assignment.title,
        dueDate = assignment.dueDate,
        progress = assignment.progress,
    )
}
