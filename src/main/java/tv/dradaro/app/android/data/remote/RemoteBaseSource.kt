/*
 * Base for remote sources: reports the REMOTE type and gives subclasses a fixed brand.
 */
package tv.dradaro.app.android.data.remote

import tv.dradaro.app.android.data.source.Source

open class RemoteBaseSource : Source {

    override val type: Source.Type get() = Source.Type.REMOTE

    protected val brand: String
        get() {
            return "DradaRoTV"
        }
}
