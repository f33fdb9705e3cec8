/*
 * Contract for any object that can be asked to finish.
 */
package tv.dradaro.app.android.ui.screens.base

interface OnFinishListener {

    fun finish()

}
