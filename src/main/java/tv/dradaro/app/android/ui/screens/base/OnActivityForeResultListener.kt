/*
 * Declares callbacks to set a result and to receive one, in Android's activity result style.
 */
package tv.dradaro.app.android.ui.screens.base

import android.content.Intent

interface OnActivityForeResultListener {

    fun setResult(resultCode: Int)

    fun setResult(resultCode: Int, intent: Intent?)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

}
