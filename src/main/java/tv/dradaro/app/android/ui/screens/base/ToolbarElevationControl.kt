/*
 * Contract for switching a toolbar's elevation on or off with one flag.
 */
package tv.dradaro.app.android.ui.screens.base

interface ToolbarElevationControl {

    fun setToolbarElevationEnabled(enabled: Boolean)

}
