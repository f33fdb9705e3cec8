/*
 * An identifiable course record that has only an optional title and an optional expected value.
 */
package tv.dradaro.app.android.entity

import com.garmevex.base.enitity.Identifiable

interface CourseInProduction : Identifiable<String> {

    val title: String?

    val expected: String?
}
