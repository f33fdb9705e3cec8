package tv.dradaro.app.android.entity

/**
 * An assignment with its description and the courses and videos it is made of, in order.
 */
interface AssignmentDetail : Assignment {

    val description: String?

    val elements: List<Group.Element>
}
