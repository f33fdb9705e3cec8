/*
 * Open base for fixed-value sources, tagging them with the DEFAULT source type.
 */
package tv.dradaro.app.android.data.defaults

import tv.dradaro.app.android.data.source.Source

open class BaseDefaultSource : Source {

    override val type = Source.Type.DEFAULT

}
